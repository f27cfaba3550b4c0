/*
 * Shows the signed-in user's cart. On create and on each resume, it posts the stored user id and
 * token to the cart-details endpoint. It fills the name, address, contact, count, shipping and
 * total labels from the reply, then hands the product list to a new CartDetailAdapter. A local
 * broadcast receiver lets quantity changes made elsewhere rewrite the totals without a new
 * request; it is registered in onCreate and removed in onDestroy. The address, shop-now and
 * continue controls lead to address editing, the home screen or checkout, and they are wired only
 * if a connection is present when the screen is created.
 */
package com.evvatix.stationary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.CartDetailAdapter;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.CartDetailClass;
import com.evvatix.stationary.models.CartProduct;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartDetailActivity extends AppCompatActivity {

    private RecyclerView rvItems;
    private RelativeLayout main_layout;
    private LinearLayout error_layout;
    private TextView tvUsername, tvAddress, tvContact, tv_totalProduct, tvShippingCharge, tvTotalAmount, tvGrandAmount
            ,tvGrandTotalAsButton,tvContinue;
    private Button btnChangeAddress;
    private Button btnShopNow;
    private LinearLayoutManager manager;
    private String token, user_id;
    private CustomProgressDialogue dialogue;
    private CartDetailAdapter cartDetailAdapter;
    private List<CartProduct> cartProductList;
    private Animation viewAnimation;

    /**
     * Rewrites only the total and the two grand-total labels, so shipping, count and address keep
     * what the last fetch set. Each label is the currency extra and the amount extra joined as
     * text: currency "$" and product_grand_total "120" give "$120".
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvTotalAmount.setText(intent.getStringExtra("currency") + intent.getStringExtra("product_total"));
            tvGrandAmount.setText(intent.getStringExtra("currency") + intent.getStringExtra("product_grand_total"));
            tvGrandTotalAsButton.setText(intent.getStringExtra("currency") + intent.getStringExtra("product_grand_total"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);

        // User id and token are read once here, so they are reused unchanged by every cart request
        // this instance sends, including those from onResume.
        dialogue = new CustomProgressDialogue(this);
        user_id = Prefs.getString("user_id", "");
        token = Prefs.getString("token", "");

        // Must stay paired with the unregister call in onDestroy, because the receiver writes into
        // this activity's views.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("product-quantity-change"));

        viewAnimation = AnimationUtils.loadAnimation(this, R.anim.item_anim_fall_down);
        main_layout = findViewById(R.id.main_layout);
        error_layout = findViewById(R.id.error_layout);
        tvUsername = findViewById(R.id.tvUsername);
        tvAddress = findViewById(R.id.tvAddress);
        tvContact = findViewById(R.id.tvContact);
        tv_totalProduct = findViewById(R.id.tv_totalProduct);
        tvShippingCharge = findViewById(R.id.tvShippingCharge);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvGrandAmount = findViewById(R.id.tvGrandAmount);
        tvGrandTotalAsButton = findViewById(R.id.tvGrandTotalAsButton);
        tvContinue = findViewById(R.id.tvContinue);
        btnChangeAddress = findViewById(R.id.btnChangeAddress);
        btnShopNow = findViewById(R.id.btnShopNow);
        rvItems = findViewById(R.id.rvItems);

        // Connectivity is checked only at creation. If offline now, none of the three click
        // listeners is ever attached, even if onResume later finds a connection and loads the
        // cart.
        if (Utils.isOnline(CartDetailActivity.this)) {
            cartDetail();
            btnChangeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CartDetailActivity.this, AddressUpdateActivity.class));
                    com.evvatix.stationary.api.Animation.slideLeft(CartDetailActivity.this);
                }
            });
            btnShopNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CartDetailActivity.this, HomeActivity.class));
                    com.evvatix.stationary.api.Animation.slideLeft(CartDetailActivity.this);
                }
            });
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish removes the cart screen from the back stack, so backing out of
                    // checkout does not return here.
                    startActivity(new Intent(CartDetailActivity.this,CheckoutActivity.class));
                    com.evvatix.stationary.api.Animation.slideLeft(CartDetailActivity.this);
                    finish();
                }
            });
        } else {
            Toast.makeText(CartDetailActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start sends the cart request from
        // both methods. Coming back from the address screen reloads the address shown here.
        if (Utils.isOnline(CartDetailActivity.this)) {
            cartDetail();
        } else {
            Toast.makeText(CartDetailActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }
    }

    private void cartDetail() {
        // The dialog stays up until one of the two callbacks dismisses it. Retrofit runs those
        // callbacks on the main thread, so they can touch views directly.
        dialogue.show();
        ApiUtils.getSOService().getCartDetailsResponse(Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token))
                .enqueue(new Callback<CartDetailClass>() {
                    @Override
                    public void onResponse(Call<CartDetailClass> call, Response<CartDetailClass> response) {
                        dialogue.dismiss();
                        // Three outcomes are possible. An HTTP success with the success flag set
                        // shows the filled main layout. An HTTP success with the flag false shows
                        // the error layout. A non-2xx reply only shows a toast and leaves both
                        // layouts unchanged. Transport errors go to onFailure instead.
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                main_layout.setVisibility(View.VISIBLE);
                                main_layout.setAnimation(viewAnimation);
                                tvUsername.setText(response.body().getUserName());
                                tvAddress.setText(response.body().getAddress());
                                tvContact.setText(response.body().getContact());
                                tv_totalProduct.setText(response.body().getProductsCount());
                                tvShippingCharge.setText(response.body().getCurrency() + response.body().getShipping());
                                tvTotalAmount.setText(response.body().getCurrency() + response.body().getTotal());
                                tvGrandAmount.setText(response.body().getCurrency() + response.body().getGrandTotal());
                                tvGrandTotalAsButton.setText(response.body().getCurrency() + response.body().getGrandTotal());

                                // The list is kept in a field because setCartProductAdapter reads
                                // it from there rather than taking a parameter.
                                cartProductList = response.body().getCartProducts();
                                setCartProductAdapter();
                            } else {
                                error_layout.setVisibility(View.VISIBLE);
                                error_layout.setAnimation(viewAnimation);
                            }
                        } else {
                            Toast.makeText(CartDetailActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartDetailClass> call, Throwable t) {
                        dialogue.dismiss();
                        Toast.makeText(CartDetailActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setCartProductAdapter() {
        // A fresh adapter and layout manager replace the earlier ones on every successful load, so
        // the list shows exactly the latest reply.
        cartDetailAdapter = new CartDetailAdapter(this, cartProductList);
        rvItems.setAdapter(cartDetailAdapter);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvItems.setLayoutManager(manager);
    }

    @Override
    protected void onDestroy() {
        // This is the counterpart of the registration in onCreate. Without it, the broadcast
        // manager would keep a reference to the destroyed activity and its receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity and applies the right-slide exit transition.
        com.evvatix.stationary.api.Animation.slideRight(this);
    }
}
