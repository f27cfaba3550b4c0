/*
 * Shows each OrderProduct of an order as a card_my_order_product row with image, name, price,
 * quantity and a colour swatch. The adapter is display only: it keeps the caller's list by
 * reference and sets no click listeners. The swatch is painted from the item's colour string when
 * one is present, and reset to a plain grey otherwise.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.OrderProduct;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {

    private Context context;
    /**
     * Kept by reference rather than copied; an empty list simply gives no rows.
     */
    private List<OrderProduct> orderProductList;

    public OrderProductAdapter(Context context, List<OrderProduct> orderProductList) {
        this.context = context;
        this.orderProductList = orderProductList;
    }

    @NonNull
    @Override
    public OrderProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.card_my_order_product,null);
        return new OrderProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderProductViewHolder holder, int position) {
        OrderProduct orderProduct=orderProductList.get(position);

        // Glide loads the image asynchronously, and on a recycled ImageView it supersedes any
        // earlier request.
        Glide.with(context).load(orderProduct.getImage()).into(holder.img_product);

        holder.tvProductName.setText(orderProduct.getName());
        holder.tvDiscountPrice.setText(orderProduct.getPrice());
        // Bound as text, like the name and price above.
        holder.tv_total_item.setText(orderProduct.getQuantity());

        // getColor() must not be null. An empty value resets the swatch to its plain colour. Any
        // other value must be a form Color.parseColor accepts, such as "#RRGGBB", or the call throws.
        if (!orderProduct.getColor().isEmpty()) {
            holder.ivColor.setBackgroundColor(Color.parseColor(orderProduct.getColor()));
        } else {
            // Needed because holders are recycled. Without this branch, a product with no colour
            // would keep the swatch colour of the row it showed before.
            holder.ivColor.setBackgroundResource(R.color.light_grey);
        }
    }

    @Override
    public int getItemCount() {
        return orderProductList.size();
    }

    public class OrderProductViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName,tvDiscountPrice,tv_total_item;
        /**
         * ivColor works only as a colour swatch, filled by its background.
         */
        ImageView img_product,ivColor;

        public OrderProductViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProductName=itemView.findViewById(R.id.tvProductName);
            tv_total_item=itemView.findViewById(R.id.tv_total_item);
            tvDiscountPrice=itemView.findViewById(R.id.tvDiscountPrice);
            img_product=itemView.findViewById(R.id.img_product);
            ivColor =itemView.findViewById(R.id.ivColor);
        }
    }
}
