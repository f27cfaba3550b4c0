/*
 * Shows one swatch per ProductColor in card_color rows, painting each from its colour string.
 * Tapping a swatch sends a local broadcast with action product-color-change that carries that
 * colour. Any receiver registered for this action in the same app learns which colour was picked;
 * the adapter itself keeps no selection state.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.models.ProductColor;

import java.util.List;

public class ProductColorAdapter extends RecyclerView.Adapter<ProductColorAdapter.ProductColorViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so row n is item n of the caller's list.
     */
    private List<ProductColor> productColorList;

    public ProductColorAdapter(Context context, List<ProductColor> productColorList) {
        this.context = context;
        this.productColorList = productColorList;
    }

    @NonNull
    @Override
    public ProductColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.card_color,null);
        return new ProductColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductColorViewHolder holder, int position) {
        ProductColor productColor=productColorList.get(position);

        // Color.parseColor throws on a string it cannot read, such as an empty one, so every
        // colour must be in a form it accepts, for example #RRGGBB.
        holder.ivColor.setBackgroundColor(Color.parseColor(productColor.getColor()));

        holder.ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("product-color-change");
                // The raw colour string is sent, not the parsed int, so receivers get the same
                // text that was used for the swatch.
                intent.putExtra("product_color", productColor.getColor());
                // LocalBroadcastManager delivers only within this app's process, and sendBroadcast
                // returns before receivers run.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productColorList.size();
    }

    class ProductColorViewHolder extends RecyclerView.ViewHolder {

        ImageView ivColor;

        public ProductColorViewHolder(@NonNull View itemView) {
            super(itemView);

            ivColor=itemView.findViewById(R.id.ivColor);
        }
    }
}
