// Stand-in for com.smarteist.autoimageslider.IndicatorAnimations (the Android Auto Image Slider
// library), which no registry here serves. Only the value the app uses: WORM, for which
// SliderView draws the current page's indicator as a stretched dot.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
