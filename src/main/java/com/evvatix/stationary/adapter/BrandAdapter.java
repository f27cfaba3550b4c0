/*
 * Shows brands in a RecyclerView as an icon and a name from the card_brand layout, and opens
 * BrandProductActivity when a brand's icon is tapped. The list passed in is held by reference and
 * read on each bind, so getItemCount and onBindViewHolder follow whatever that list holds. A tap
 * passes the brand id under the "brand_id" extra, then runs the slide-left transition on the same
 * context.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.BrandProductActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.models.Brand;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private Context context;
    private List<Brand> BrandList;

    public BrandAdapter(Context context, List<Brand> brandList) {
        this.context = context;
        this.BrandList = brandList;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_brand, null);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        final Brand brand = BrandList.get(position);

        Glide.with(context).load(brand.getIcon()).into(holder.img_brand);
        holder.tvBrandName.setText(brand.getName());

        // Only the icon gets a listener, not the whole card. The listener captures this bind's
        // final brand, so a recycled holder gets a fresh listener for its new brand.
        holder.img_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BrandProductActivity.class).putExtra("brand_id", brand.getId()));
                Animation.slideLeft(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return BrandList.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrandName;
        ImageView img_brand;

        public BrandViewHolder(View view) {
            super(view);
            tvBrandName = view.findViewById(R.id.tvBrandName);
            img_brand = view.findViewById(R.id.img_brand);
        }
    }
}
