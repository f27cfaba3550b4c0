// Stand-in for com.smarteist.autoimageslider.SliderAnimations (the Android Auto Image Slider
// library), which no registry here serves. Only the value the app uses: SIMPLETRANSFORMATION,
// with which SliderView slides the next page in from the right as the current one leaves.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
