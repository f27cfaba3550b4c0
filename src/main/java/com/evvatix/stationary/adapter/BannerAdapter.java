/*
 * Feeds a list of Banner items to an auto image slider, where each page inflates the card_banner
 * layout and Glide loads the banner's image into it. The slider asks getCount for the number of
 * pages, builds holders through onCreateViewHolder, then calls onBindViewHolder with each index
 * into the list, which the adapter holds by reference.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.Banner;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class BannerAdapter extends SliderViewAdapter<BannerAdapter.BannerVH> {
    private Context context;
    private List<Banner> bannerList;

    public BannerAdapter(Context context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public BannerVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_banner, null);
        return new BannerVH(view);
    }

    @Override
    public void onBindViewHolder(BannerVH viewHolder, int position) {
        // The index goes straight into the constructor's list, so it runs from 0 to getCount()
        // minus one.
        Banner banner = bannerList.get(position);
        Glide.with(context).load(banner.getImage()).into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    class BannerVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;


        public BannerVH(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, so each bind only swaps the image.
            this.imageViewBackground = itemView.findViewById(R.id.image_view_slider);
            this.itemView = itemView;
        }
    }
}
