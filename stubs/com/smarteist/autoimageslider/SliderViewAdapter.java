// Stand-in for com.smarteist.autoimageslider.SliderViewAdapter (the Android Auto Image Slider
// library), which no registry here serves. Only what the app's BannerAdapter uses: the page
// count, creating a page's view holder and binding it, and the holder with its itemView.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
