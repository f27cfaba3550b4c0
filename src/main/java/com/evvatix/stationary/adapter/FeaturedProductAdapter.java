/*
 * Shows featured products as cards with an icon, title, sale price, struck-through original price
 * and a quantity box. Tapping the image opens ProductDetailActivity for that product. Tapping add
 * validates the typed quantity and sends it through addToCard, which posts the stored user id and
 * token with the product id and quantity while a shared progress dialog is shown. Replies are
 * reported through Toasty, as a success toast for an accepted add and an error toast for a
 * declined one or a failure.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.ProductDetailActivity;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.AddToCartClass;
import com.evvatix.stationary.models.FeaturedProduct;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedProductAdapter extends RecyclerView.Adapter<FeaturedProductAdapter.FeaturedProductViewHolder> {
    private Context context;
    private List<FeaturedProduct> featuredProductList;
    private CustomProgressDialogue dialogue;

    public FeaturedProductAdapter(Context context, List<FeaturedProduct> featuredProductList) {
        this.context = context;
        this.featuredProductList = featuredProductList;
        dialogue = new CustomProgressDialogue(context);
    }

    @Override
    public FeaturedProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_product, null);
        return new FeaturedProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeaturedProductViewHolder holder, final int position)
    {
        // Binds from the list held by reference. The listeners below capture this item and holder,
        // so each rebind replaces them.
        final FeaturedProduct featuredProduct = featuredProductList.get(position);

        Glide.with(context).load(featuredProduct.getIcon()).into(holder.ivProduct);
        holder.tvProductName.setText(featuredProduct.getTitle());
        holder.tvDiscountPrice.setText(featuredProduct.getSalePrice());
        holder.tvOriginalPrice.setText(featuredProduct.getPrice());
        // Empties the quantity box on each bind so a recycled card does not carry over the number
        // typed for another product.
        holder.et_qty.setText("");


        // Only the image gets a click listener here, so the rest of the card does not open the
        // detail screen.
        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id",featuredProduct.getId());
                context.startActivity(intent);
                Animation.slideLeft(context);

            }
        });

        holder.tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text and exactly "0" show an error. Anything else, for example "5", goes
                // to the server unchanged as text.
                if(holder.et_qty.getText().toString().equals("0") || holder.et_qty.getText().toString().isEmpty())
                    Toasty.error(context,"Enter Quantity",Toast.LENGTH_LONG).show();
                else
                    addToCard(featuredProduct.getId(),holder.et_qty.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return featuredProductList.size();
    }


    /**
     * Missing prefs default to "0" for both user id and token, and the fifth text part is sent
     * empty.
     */
    private void addToCard(String post_id,String quantity)
    {
        dialogue.show();
        ApiUtils.getSOService().getAddToCartResponse(Utils.getSimpleTextBody(Prefs.getString("user_id", "0")),
                Utils.getSimpleTextBody(Prefs.getString("token", "0")),
                Utils.getSimpleTextBody(post_id),
                Utils.getSimpleTextBody(quantity),
                Utils.getSimpleTextBody("")).
                enqueue(new Callback<AddToCartClass>() {
                    @Override
                    public void onResponse(Call<AddToCartClass> call, Response<AddToCartClass> response) {
                        // Both callbacks dismiss the dialog first, so it closes before any toast
                        // appears.
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            // HTTP success alone is not enough: the body's success flag picks the
                            // success or the error toast, and both show the server's message.
                            if (response.body().getSuccess()) {

                                Toasty.success(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toasty.error(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // For a non-2xx reply Retrofit leaves body() null, so a fixed message
                            // is shown instead.
                            Toasty.error(context, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCartClass> call, Throwable t) {
                        dialogue.dismiss();
                        // Network or conversion failures land here and show the throwable's own
                        // message.
                        Toasty.error(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

        public class FeaturedProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvDiscountPrice, tvOriginalPrice, tv_add_to_cart;
        ImageView ivProduct;
         EditText et_qty;

        /**
         * Finds each child view once per holder and strikes through the original price here rather
         * than on every bind.
         */
        public FeaturedProductViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);
            tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
            Utils.applyStrike(tvOriginalPrice);
            ivProduct = view.findViewById(R.id.ivProduct);
            tv_add_to_cart = view.findViewById(R.id.tv_add_to_cart);
            et_qty = view.findViewById(R.id.et_qty);
        }
    }
}
