/*
 * Lists a category's products, each with an icon, title, sale price, struck-through original price
 * and a quantity box, and lets the user add a product to the cart from its row. Tapping the card
 * opens ProductDetailActivity with the product's id. The add button checks the typed quantity and
 * passes it to addToCard, which posts it to the server while a shared progress dialog is shown and
 * toasts the reply's message. addNewData appends further products to the same list after the first
 * load.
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
import com.evvatix.stationary.models.CategoryProduct;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryProductAdapter extends RecyclerView.Adapter<CategoryProductAdapter.CategoryProductViewHolder> {
    private Context context;
    private List<CategoryProduct> categoryProductList;
    private CustomProgressDialogue dialogue;

    public CategoryProductAdapter(Context context, List<CategoryProduct> categoryProductList) {
        this.context = context;
        this.categoryProductList = categoryProductList;
        dialogue = new CustomProgressDialogue(context);
    }

    @Override
    public CategoryProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_product_list, null);
        return new CategoryProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryProductViewHolder holder, final int position) {
        final CategoryProduct categoryProduct = categoryProductList.get(position);

        Glide.with(context).load(categoryProduct.getIcon()).into(holder.img_product);
        holder.tvProductName.setText(categoryProduct.getTitle());
        holder.tvDiscountPrice.setText(categoryProduct.getSalePrice());
        holder.tvOriginalPrice.setText(categoryProduct.getPrice());
        // Clears the quantity box on every bind; otherwise a recycled holder would keep the number
        // typed for another product.
        holder.et_qty.setText("");

        holder.cardView_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id", categoryProduct.getId());
                context.startActivity(intent);
                Animation.slideLeft(context);
            }
        });

        holder.tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects an empty box or exactly "0". Any other text, such as "2", is sent as
                // typed without being parsed.
                if (holder.et_qty.getText().toString().equals("0") || holder.et_qty.getText().toString().isEmpty())
                    Toast.makeText(context, "Enter Quantity", Toast.LENGTH_LONG).show();
                else
                    addToCard(categoryProduct.getId(), holder.et_qty.getText().toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryProductList.size();
    }

    /**
     * Prefs falls back to "0" for a missing user id or token, so the request goes out even with no
     * stored login. The fifth text part is left empty.
     */
    private void addToCard(String product_id, String quantity) {
        dialogue.show();
        ApiUtils.getSOService().getAddToCartResponse(Utils.getSimpleTextBody(Prefs.getString("user_id", "0")),
                Utils.getSimpleTextBody(Prefs.getString("token", "0")),
                Utils.getSimpleTextBody(product_id),
                Utils.getSimpleTextBody(quantity),
                Utils.getSimpleTextBody(""))
                .enqueue(new Callback<AddToCartClass>() {
                    @Override
                    public void onResponse(Call<AddToCartClass> call, Response<AddToCartClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            // Both branches toast the server's message the same way, so a declined
                            // add differs from a successful one only in its text.
                            if (response.body().getSuccess()) {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For a non-2xx reply Retrofit leaves body() null, so a fixed message
                            // is shown instead.
                            Toast.makeText(context, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCartClass> call, Throwable t) {
                        // Dismisses the dialog here as onResponse does, so it closes however the
                        // request ends.
                        dialogue.dismiss();
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Appends rather than replaces, changing the list passed to the constructor since it is held
     * by reference. Duplicates are not filtered.
     */
    public void addNewData(List<CategoryProduct> data) {
        categoryProductList.addAll(data);
        notifyDataSetChanged();
    }

    public class CategoryProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvDiscountPrice, tvOriginalPrice, tv_add_to_cart;
        ImageView img_product;
        CardView cardView_product;
        private EditText et_qty;

        public CategoryProductViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tv_add_to_cart = view.findViewById(R.id.tv_add_to_cart);
            tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);
            tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
            // The strike is applied once when the holder is created, not on every bind.
            Utils.applyStrike(tvOriginalPrice);
            img_product = view.findViewById(R.id.img_product);
            cardView_product = view.findViewById(R.id.cardView_product);
            et_qty = view.findViewById(R.id.et_qty);
        }
    }
}
