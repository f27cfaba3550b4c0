/*
 * Lists the user's cart items and lets the user change each quantity or remove an item, sending
 * every change to the server. Tapping plus or minus reads the number currently shown, updates the
 * TextView and the CartProduct model, then calls updateProductQty. A successful reply is
 * rebroadcast locally with its totals. remove_product_From_cart drops a row from the list only
 * after the server confirms. Both requests send the user_id and token stored in Prefs and share
 * one progress dialog, shown before the call and dismissed in each callback.
 */
package com.evvatix.stationary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.CartProduct;
import com.evvatix.stationary.models.GlobalResponseClasss;
import com.evvatix.stationary.models.ProdutQuantityClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartDetailAdapter extends RecyclerView.Adapter<CartDetailAdapter.CartProductViewHolder> {
    private Context context;
    private List<CartProduct> cartProductList;
    /**
     * One dialog serves the whole adapter, so requests from different rows show and dismiss the
     * same dialog.
     */
    private CustomProgressDialogue dialogue;
    /**
     * Scratch value shared by both quantity buttons; each click overwrites it with the number
     * parsed from its row's TextView before using it.
     */
    private Integer qunatity;

    public CartDetailAdapter(Context context, List<CartProduct> cartProductList) {
        this.context = context;
        this.cartProductList = cartProductList;
        dialogue = new CustomProgressDialogue(context);
    }

    @Override
    public CartProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_my_cart_product, null);
        return new CartProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartProductViewHolder holder, int position) {
        final CartProduct cartProduct = cartProductList.get(position);

        Glide.with(context).load(cartProduct.getImage()).into(holder.img_product);
        holder.tvProductName.setText(cartProduct.getName());
        // Quantity and price are shown as the strings the model holds. The plus and minus buttons
        // later parse this TextView, so it must hold a plain integer.
        holder.tvQuantity.setText(cartProduct.getQty());
        holder.tvDiscountPrice.setText(cartProduct.getPrice());
        // An empty option resets the swatch to its plain colour. Any other value must be a form
        // Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
        if (!cartProduct.getOption().isEmpty())
            holder.ivColor.setBackgroundColor(Color.parseColor(cartProduct.getOption()));
        else
            holder.ivColor.setBackgroundResource(R.color.light_grey);

        holder.tv_remove_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time as the index to remove once the server
                // answers.
                remove_product_From_cart(cartProduct.getId(), position);
            }
        });

        holder.img_add_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown text, not the model, supplies the current count. For example "3"
                // becomes 4 on screen and in the model before the request is sent, so the display
                // changes even if the server then declines.
                qunatity = Integer.parseInt(holder.tvQuantity.getText().toString());
                holder.tvQuantity.setText("" + (qunatity + 1));
                cartProduct.setQty("" + (qunatity + 1));
                updateProductQty(cartProduct.getId(), qunatity + 1);
            }
        });

        holder.img_minus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qunatity = Integer.parseInt(holder.tvQuantity.getText().toString());
                // At 0 a further tap removes the item instead of going negative; at 1 the count is
                // lowered to 0 and the row stays.
                if (qunatity == 0) {
                    remove_product_From_cart(cartProduct.getId(), position);
                } else {
                    holder.tvQuantity.setText("" + (qunatity - 1));
                    cartProduct.setQty("" + (qunatity - 1));
                    updateProductQty(cartProduct.getId(), qunatity - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartProductList.size();
    }

    private void updateProductQty(String product_id, int qty) {
        // Sends the new quantity as four text bodies built by Utils.getSimpleTextBody. The call
        // runs asynchronously and both callbacks dismiss the dialog.
        dialogue.show();
        ApiUtils.getSOService().updateProductQtyResponse(
                Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                Utils.getSimpleTextBody(Prefs.getString("token", "")),
                Utils.getSimpleTextBody(product_id),
                Utils.getSimpleTextBody(String.valueOf(qty))).enqueue(new Callback<ProdutQuantityClass>() {
            @Override
            public void onResponse(Call<ProdutQuantityClass> call, Response<ProdutQuantityClass> response) {
                dialogue.dismiss();
                // isSuccessful covers HTTP 2xx; the body's success flag then separates an accepted
                // change from one the server declined with a message.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                       // Let the cart screen refresh its totals
                       Intent intent = new Intent("product-quantity-change");
                        // The receiver must read the currency, total and grand total back under
                        // these same extra keys.
                        intent.putExtra("currency",response.body().getCurrency());
                        intent.putExtra("product_total",response.body().getTotal());
                        intent.putExtra("product_grand_total",response.body().getGrandTotal());

                       LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        Toasty.success(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toasty.error(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProdutQuantityClass> call, Throwable t) {
                dialogue.dismiss();
                // On a network or conversion failure the throwable's message is shown, and the
                // quantity already set on screen and in the model is kept.
                Toasty.error(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Removes the product on the server and, on success, drops index pos from the shared list and
     * redraws every row.
     */
    private void remove_product_From_cart(String product_id, final int pos) {
        dialogue.show();
        ApiUtils.getSOService().removeProductFromCardResponse(Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                Utils.getSimpleTextBody(Prefs.getString("token", "")),
                Utils.getSimpleTextBody(product_id)).enqueue(new Callback<GlobalResponseClasss>() {
            @Override
            public void onResponse(Call<GlobalResponseClasss> call, Response<GlobalResponseClasss> response) {
                dialogue.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // The list changes only after the server agrees, so a failed call leaves
                        // the row in place.
                        cartProductList.remove(pos);
                        // notifyDataSetChanged rebinds all rows, which gives each one new
                        // listeners holding its shifted position.
                        notifyDataSetChanged();
                        Toasty.success(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toasty.error(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GlobalResponseClasss> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public class CartProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvQuantity, tvDiscountPrice,tv_remove_product;
        ImageView img_product, img_minus_qty, img_add_qty, ivColor;

        public CartProductViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvQuantity = view.findViewById(R.id.tvQuantity);
            tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);
            tv_remove_product = view.findViewById(R.id.tv_remove_product);
            img_product = view.findViewById(R.id.img_product);
            img_minus_qty = view.findViewById(R.id.img_minus_qty);
            img_add_qty = view.findViewById(R.id.img_add_qty);
            ivColor = view.findViewById(R.id.ivColor);
        }
    }
}
