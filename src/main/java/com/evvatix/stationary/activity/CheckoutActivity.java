/*
 * Shows the checkout summary and places the order. When online at creation, it fetches the cart
 * details to fill the address, contact, count, shipping, discount and total labels. It then wires
 * a two-way payment choice, a coupon button and an order button. A coupon reply refreshes the
 * count, discount and totals in place. Placing an order needs a chosen payment method. It sends
 * the user id, token, the address text currently on screen and that method, and on success a
 * dialog leads to the orders list and closes checkout.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.CartDetailClass;
import com.evvatix.stationary.models.GlobalResponseClasss;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AppCompatActivity {

    private TextView tvUsername, tvAddress, tvContact, tv_totalProduct, tvShippingCharge, tvTotalAmount, tvGrandAmount
            , tvOrder, tvDiscount, tv_Apply_promo, tvPayLatter, tvCash;
    private EditText et_coupon;
    private ImageView img_cash_d, img_pay_latter;
    /**
     * payment_method stays empty until a payment option is tapped. The order button treats the
     * empty string as "no choice made".
     */
    private String token, user_id, payment_method = "";
    private CustomProgressDialogue dialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        dialogue = new CustomProgressDialogue(this);
        user_id = Prefs.getString("user_id", "");
        token = Prefs.getString("token", "");

        tvUsername = findViewById(R.id.tvUsername);
        tvAddress = findViewById(R.id.tvAddress);
        tvContact = findViewById(R.id.tvContact);
        tv_totalProduct = findViewById(R.id.tv_totalProduct);
        tvShippingCharge = findViewById(R.id.tvShippingCharge);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvGrandAmount = findViewById(R.id.tvGrandAmount);
        tvOrder = findViewById(R.id.tvOrder);
        tvCash = findViewById(R.id.tvCash);
        tvDiscount = findViewById(R.id.tvDiscount);
        tv_Apply_promo = findViewById(R.id.tv_Apply_promo);
        et_coupon = findViewById(R.id.et_coupon);
        tvPayLatter = findViewById(R.id.tvPayLatter);
        img_cash_d = findViewById(R.id.img_cash_d);
        img_pay_latter = findViewById(R.id.img_pay_latter);

        // If offline at creation, no click handler is attached, so none of the payment, coupon or
        // order controls react for the life of this instance.
        if (Utils.isOnline(CheckoutActivity.this)) {
            cartDetail();
            // The two options behave as a radio pair. Each shows its own check image, hides the
            // other and overwrites payment_method, so only the last tap counts.
            tvCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_cash_d.setVisibility(View.VISIBLE);
                    img_pay_latter.setVisibility(View.GONE);
                    payment_method = "Cash on Delivery";
                }
            });
            tvPayLatter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_cash_d.setVisibility(View.GONE);
                    img_pay_latter.setVisibility(View.VISIBLE);
                    payment_method = "Pay Latter";
                }
            });

            tvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This guard runs before any request. Once a method is picked, every tap calls
                    // submitOrder and sends a new order request.
                    if (payment_method.isEmpty()) {
                        Toasty.error(CheckoutActivity.this, "Select Payment Method", Toast.LENGTH_SHORT).show();
                    } else {
                        submitOrder();
                    }
                }
            });

            tv_Apply_promo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a zero-length field is rejected here; a code made of spaces still
                    // reaches the server.
                    if (TextUtils.isEmpty(et_coupon.getText().toString())) {
                        Toasty.error(CheckoutActivity.this, "Please enter coupon code.", Toast.LENGTH_SHORT).show();
                    } else {
                        apply_promo();
                    }
                }
            });
        } else {
            Toasty.error(CheckoutActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the entered coupon code. On success the product count, discount, total and grand total
     * are refreshed. The shipping label keeps the value set by cartDetail.
     */
    private void apply_promo() {
        dialogue.show();
        // The promo endpoint answers with the same CartDetailClass type as cartDetail, so the
        // recalculated totals come back in the same fields.
        ApiUtils.getSOService().applyPromoCodeResponse(Utils.getSimpleTextBody(user_id), Utils.getSimpleTextBody(token), Utils.getSimpleTextBody(et_coupon.getText().toString()))
                .enqueue(new Callback<CartDetailClass>() {
                    @Override
                    public void onResponse(Call<CartDetailClass> call, Response<CartDetailClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                tv_totalProduct.setText(response.body().getProductsCount());
                                // The discount is shown exactly as sent, without the currency
                                // prefix the totals get.
                                tvDiscount.setText(response.body().getDiscount());
                                tvTotalAmount.setText(response.body().getCurrency() + response.body().getTotal());
                                tvGrandAmount.setText(response.body().getCurrency() + response.body().getGrandTotal());
                            } else {
                                Toasty.error(CheckoutActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.error(CheckoutActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartDetailClass> call, Throwable t) {
                        dialogue.dismiss();
                        Toasty.error(CheckoutActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void cartDetail() {
        // This uses the same progress dialog as apply_promo and submitOrder, so each call shows it
        // and its callbacks dismiss it.
        dialogue.show();
        ApiUtils.getSOService().getCartDetailsResponse(Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token))
                .enqueue(new Callback<CartDetailClass>() {
                    @Override
                    public void onResponse(Call<CartDetailClass> call, Response<CartDetailClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            // A reply with the success flag false is passed over silently. The
                            // labels then keep their layout text, which submitOrder would later
                            // send as the address.
                            if (response.body().getSuccess()) {
                                tvUsername.setText(response.body().getUserName());
                                tvAddress.setText(response.body().getAddress());
                                tvContact.setText(response.body().getContact());
                                tvDiscount.setText(response.body().getDiscount());
                                tv_totalProduct.setText(response.body().getProductsCount());
                                tvShippingCharge.setText(response.body().getCurrency() + response.body().getShipping());
                                tvTotalAmount.setText(response.body().getCurrency() + response.body().getTotal());
                                tvGrandAmount.setText(response.body().getCurrency() + response.body().getGrandTotal());
                            }
                        } else {
                            Toasty.error(CheckoutActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartDetailClass> call, Throwable t) {
                        dialogue.dismiss();
                        Toasty.error(CheckoutActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void submitOrder() {
        dialogue.show();
        // The address comes from tvAddress rather than a stored value. It is whatever cartDetail
        // last put there, or the layout's text if that request has not yet returned.
        ApiUtils.getSOService().orderSubmitResponse(Utils.getSimpleTextBody(user_id), Utils.getSimpleTextBody(token),
                Utils.getSimpleTextBody(tvAddress.getText().toString()), Utils.getSimpleTextBody(payment_method))
                .enqueue(new Callback<GlobalResponseClasss>() {
                    @Override
                    public void onResponse(Call<GlobalResponseClasss> call, Response<GlobalResponseClasss> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // The follow-up is handed to Utils.success_dialog as a Callable,
                                // which must return null because its type is Void. It opens the
                                // orders list and finishes checkout, so going back from the orders
                                // list skips this screen.
                                Utils.success_dialog(CheckoutActivity.this, "Success", response.body().getMessage(), new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                startActivity(new Intent(CheckoutActivity.this, MyOrdersActivity.class));
                                                Animation.slideLeft(CheckoutActivity.this);
                                                finish();
                                                return null;
                                            }
                                        }
                                );
                            } else {
                                // When the server rejects the order, the user sees the server's
                                // own message rather than a fixed text.
                                Toasty.error(CheckoutActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.error(CheckoutActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GlobalResponseClasss> call, Throwable t) {
                        dialogue.dismiss();
                        Toasty.error(CheckoutActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
