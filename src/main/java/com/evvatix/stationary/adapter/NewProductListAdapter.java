/*
 * Binds NewProduct items into card_product_list rows and lets the product list grow through
 * addNewData. Tapping anywhere on a row's card opens ProductDetailActivity with the product id.
 * Tapping add-to-cart validates the quantity box and hands the id and typed text to addToCard,
 * which enqueues the cart request using the user id and token from Prefs. A single progress
 * dialogue owned by the adapter covers that request and is dismissed in both the response and the
 * failure callback.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.ProductDetailActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.AddToCartClass;
import com.evvatix.stationary.models.NewProduct;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProductListAdapter extends RecyclerView.Adapter<NewProductListAdapter.NewProductViewHolder> {

    /**
     * Inflation, Glide, toasts and startActivity all use this context. With no new-task flag
     * added, it is expected to be an Activity.
     */
    private Context context;
    /**
     * Held by reference, not copied; addNewData appends to this same object, so the caller's list
     * grows too and must be mutable.
     */
    private List<NewProduct> newProductList;
    /**
     * Shared by all rows, so only one add-to-cart request shows progress at a time on this
     * dialogue.
     */
    private CustomProgressDialogue dialogue;

    public NewProductListAdapter(Context context, List<NewProduct> newProductList) {
        this.context = context;
        this.newProductList = newProductList;
        dialogue=new CustomProgressDialogue(context);
    }

    @NonNull
    @Override
    public NewProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.card_product_list,null);
        NewProductViewHolder productViewHolder=new NewProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewProductViewHolder holder, int position) {
        NewProduct newProduct=newProductList.get(position);

        // Because the ImageView is recycled, Glide's new request replaces whatever load was last
        // attached to it.
        Glide.with(context).load(newProduct.getIcon()).into(holder.img_product);

        holder.tvProductName.setText(newProduct.getTitle());
        holder.tvDiscountPrice.setText(newProduct.getSalePrice());
        holder.tvOriginalPrice.setText(newProduct.getPrice());
        // Recycled holders keep their old text, so the quantity is emptied on each bind. Otherwise
        // a number typed for one product could be sent for the product now shown.
        holder.et_qty.setText("");

        // The whole card is the tap target here. The extra key product_id must match what the
        // detail screen reads.
        holder.cardView_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id",newProduct.getId());
                context.startActivity(intent);
                Animation.slideLeft(context);
            }
        });

        holder.tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only values rejected are an empty box or the exact string 0. For example,
                // typing 2 sends the string 2 unchanged.
                if (!holder.et_qty.getText().toString().equals("0") && !holder.et_qty.getText().toString().isEmpty()) {
                    addToCard(newProduct.getId(), holder.et_qty.getText().toString());
                }
                else{
                    Toasty.error(context,"Enter Quantity", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return newProductList.size();
    }



    public class NewProductViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName,tvDiscountPrice,tvOriginalPrice;
        ImageView img_product;
        CardView cardView_product;

        TextView tv_add_to_cart;
        EditText et_qty;

        public NewProductViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProductName=itemView.findViewById(R.id.tvProductName);
            tvDiscountPrice=itemView.findViewById(R.id.tvDiscountPrice);
            tvOriginalPrice=itemView.findViewById(R.id.tvOriginalPrice);
            // Applied once per holder at creation, since this TextView is reused by every product
            // the holder later shows.
            Utils.applyStrike(tvOriginalPrice);
            img_product=itemView.findViewById(R.id.img_product);
            cardView_product=itemView.findViewById(R.id.cardView_product);
            tv_add_to_cart=itemView.findViewById(R.id.tv_add_to_cart);
            et_qty=itemView.findViewById(R.id.et_qty);

        }
    }

    /**
     * Appends after the current rows, so existing positions keep their items; for example, 10 rows
     * plus 5 new ones give getItemCount 15. notifyDataSetChanged then redraws every visible row,
     * not just the new ones.
     */
    public void addNewData(List<NewProduct> newProducts){
        this.newProductList.addAll(newProducts);
        notifyDataSetChanged();
    }

    /**
     * The user id and token default to 0 when Prefs has none stored, and every part goes through
     * Utils.getSimpleTextBody. Enqueueing makes the request asynchronous, so the dialogue stays up
     * until a callback dismisses it.
     */
    private void addToCard(String product_id, String qty) {
        dialogue.show();
        ApiUtils
                .getSOService()
                .getAddToCartResponse(
                     Utils.getSimpleTextBody(Prefs.getString("user_id","0")),
                        Utils.getSimpleTextBody(Prefs.getString("token","0")),
                        Utils.getSimpleTextBody(product_id),
                        Utils.getSimpleTextBody(qty),
                        Utils.getSimpleTextBody(""))
                .enqueue(new Callback<AddToCartClass>() {
                    @Override
                    public void onResponse(Call<AddToCartClass> call, Response<AddToCartClass> response) {
                        // Dismissed before any check so the dialogue closes on every response.
                        dialogue.dismiss();
                        // On a successful status, the server's message is shown as a success or
                        // error toast according to its success flag. On any other status, a fixed
                        // retry message is shown instead.
                        if(response.isSuccessful()){
                            if (response.body().getSuccess()){
                                Toasty.success(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toasty.error(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toasty.error(context, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCartClass> call, Throwable t) {
                        dialogue.dismiss();
                        // Runs when no response came back, such as a network error, and shows the
                        // exception's own message.
                        Toasty.error(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }
}
