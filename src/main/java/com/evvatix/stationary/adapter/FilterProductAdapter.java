/*
 * Shows filtered search results as product cards with an image, title, sale price, struck-through
 * list price and a quantity box. Binding fills a card from its FilterProduct and attaches two
 * listeners: the card opens the product detail screen, and the add button validates the quantity
 * before calling addToCard. addToCard shows one shared progress dialogue, sends the cart request
 * asynchronously through Retrofit, and dismisses the dialogue in both the response and failure
 * callbacks before showing a toast. addNewData appends more results to the same list object the
 * caller passed in.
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
import com.evvatix.stationary.models.FilterProduct;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterProductAdapter extends RecyclerView.Adapter<FilterProductAdapter.FilterProductViewHolder> {
    private Context context;
    private List<FilterProduct> filterProductList;
    /**
     * One dialogue per adapter, reused by every row's add-to-cart request.
     */
    private CustomProgressDialogue dialogue;

    public FilterProductAdapter(Context context, List<FilterProduct> filterProductList) {
        this.context = context;
        this.filterProductList = filterProductList;
        dialogue=new CustomProgressDialogue(context);
    }

    @NonNull
    @Override
    public FilterProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_product_list, null);
        return new FilterProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterProductViewHolder holder, int position) {
        // The product is captured by the listeners below, tying each listener to the product bound
        // at this call.
        FilterProduct filterProduct = filterProductList.get(position);
        Glide.with(context).load(filterProduct.getIcon()).into(holder.img_product);
        holder.tvProductName.setText(filterProduct.getTitle());
        holder.tvDiscountPrice.setText(filterProduct.getSalePrice());
        holder.tvOriginalPrice.setText(filterProduct.getPrice());
        // Cleared on every bind because recycled holders would otherwise carry a quantity typed
        // for another product.
        holder.et_qty.setText("");
        holder.cardView_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The detail screen reads the product id from the extra under "product_id".
                intent.putExtra("product_id", filterProduct.getId());
                context.startActivity(intent);
                Animation.slideLeft(context);

            }
        });


        holder.tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text and the exact text "0" are rejected; for example "2" is sent as
                // "2", and since the check compares text, "00" passes.
                if(!holder.et_qty.getText().toString().equals("0")&&!holder.et_qty.getText().toString().isEmpty())
                {
                    addToCard(filterProduct.getId(),holder.et_qty.getText().toString());
                }else
                {
                    Toasty.error(context,"Enter Quantity",Toasty.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return filterProductList.size();
    }

    /**
     * Adds more results after the existing ones and redraws the whole list.
     */
    public void addNewData(List<FilterProduct> filterProducts) {
        filterProductList.addAll(filterProducts);
        notifyDataSetChanged();
    }

    /**
     * Holds a card's child views, looked up once when the card is inflated.
     */
    public class FilterProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvDiscountPrice;
        TextView tvOriginalPrice;
        ImageView img_product;
        CardView cardView_product;
        TextView tv_add_to_cart;
        EditText et_qty;

        public FilterProductViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvDiscountPrice = itemView.findViewById(R.id.tvDiscountPrice);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            // Applied once when the holder is created, since this TextView shows the original
            // price for every product later bound into the card.
            Utils.applyStrike(tvOriginalPrice);
            img_product = itemView.findViewById(R.id.img_product);
            cardView_product=itemView.findViewById(R.id.cardView_product);
            tv_add_to_cart=itemView.findViewById(R.id.tv_add_to_cart);
            et_qty=itemView.findViewById(R.id.et_qty);
        }
    }

    /**
     * user_id and token are read from preferences with "0" as the fallback; every field, including
     * the final empty string, is sent as a text request body.
     */
    private void addToCard(String product_id , String qty) {
        dialogue.show();
        Call<AddToCartClass> addToCartClass = ApiUtils.getSOService().getAddToCartResponse(
                Utils.getSimpleTextBody(Prefs.getString("user_id","0")),
                Utils.getSimpleTextBody(Prefs.getString("token","0")),
                Utils.getSimpleTextBody(product_id),
                Utils.getSimpleTextBody(qty),
                Utils.getSimpleTextBody(""));
        // The call runs off the main thread, and Retrofit on Android posts these callbacks back to
        // the main thread, so they can update the dialogue and show toasts.
        addToCartClass.enqueue(new Callback<AddToCartClass>() {
            @Override
            public void onResponse(Call<AddToCartClass> call, Response<AddToCartClass> response) {
                dialogue.dismiss();
                // A 2xx status alone is not enough; the body's success flag chooses between the
                // success and error toast, each with the server's message.
                if (response.isSuccessful()) {
                    AddToCartClass addToCartClass = response.body();

                    if (addToCartClass.getSuccess()) {
                        Toasty.success(context,response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    } else {
                        Toasty.error(context, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, "Something went wrong please try again!", Toasty.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<AddToCartClass> call, Throwable t) {
                // Reached when no HTTP response was obtained or it could not be converted, so the
                // toast shows the exception's message.
                dialogue.dismiss();
                Toasty.error(context, t.getMessage(), Toasty.LENGTH_LONG).show();
            }
        });
    }
}
