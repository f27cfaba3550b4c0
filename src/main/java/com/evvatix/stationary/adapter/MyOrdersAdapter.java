/*
 * Lists the user's orders as cards showing an image, title, total amount, date and status. Each
 * bind loads a fall-down animation onto the card, loads the image with Glide and sets the texts
 * from the MyOrder at that position. Tapping a card opens the order detail screen, passing that
 * order's id. addNewData appends further orders to the list supplied by the caller and redraws
 * every row.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.OrderDetailActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.models.MyOrder;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.MyOrderViewHolder>{
    private Context context;
    /**
     * Stored by reference, so addNewData also grows the list held by the caller.
     */
    private List<MyOrder> myOrderList;

    public MyOrdersAdapter(Context context, List<MyOrder> myOrderList) {
        this.context = context;
        this.myOrderList = myOrderList;
    }

    @NonNull
    @Override
    public MyOrdersAdapter.MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_my_order, null);
        return new MyOrdersAdapter.MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrdersAdapter.MyOrderViewHolder holder, int position) {
        MyOrder myOrder = myOrderList.get(position);
         // A fresh animation is loaded and attached on every bind, so a card plays the fall-down
         // effect each time it is bound, including when a recycled holder scrolls back into view.
         holder.cardView_order.setAnimation(AnimationUtils.loadAnimation(context,R.anim.item_anim_fall_down));
        // Glide loads the image asynchronously into the holder's view, replacing whatever image
        // that view showed for an earlier order.
        Glide.with(context).load(myOrder.getImage()).into(holder.img_product);
        holder.tvProductName.setText(myOrder.getTitle());
        // The order total goes into the view named for the discount price, since this card layout
        // reuses that id for the amount.
        holder.tvDiscountPrice.setText(myOrder.getTotalAmmount());
        holder.tvDate.setText(myOrder.getDate());
        holder.tvOrderStatus.setText(myOrder.getStatus());
        // The same status text is written to both status views, so they always show the same
        // value.
        holder.tvOrderStatus1.setText(myOrder.getStatus());
        holder.cardView_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen looks the order up by the extra stored under "order_id".
                intent.putExtra("order_id", myOrder.getOrderId());
                context.startActivity(intent);
                Animation.slideLeft(context);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myOrderList.size();
    }

    /**
     * Adds the next batch after the current orders; notifyDataSetChanged rebinds all rows,
     * replaying each visible card's animation.
     */
    public void addNewData(List<MyOrder> myOrders) {
        myOrderList.addAll(myOrders);
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views, looked up once when each card is inflated.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvDiscountPrice;
        TextView tvDate;
        TextView tvOrderStatus;
        TextView tvOrderStatus1;
        ImageView img_product;
        CardView cardView_order;
        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName=itemView.findViewById(R.id.tvProductName);
            tvDiscountPrice=itemView.findViewById(R.id.tvDiscountPrice);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvOrderStatus=itemView.findViewById(R.id.tvOrderStatus);
            tvOrderStatus1=itemView.findViewById(R.id.tvOrderStatus1);
            img_product=itemView.findViewById(R.id.img_product);
            cardView_order=itemView.findViewById(R.id.cardView_order);
        }
    }
}
