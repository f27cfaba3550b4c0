/*
 * Shows a product fetched by the "product_id" extra with the saved user_id and token, and adds one
 * unit of it to the cart in the chosen colour. The colour comes through the local broadcast
 * "product-color-change", which is registered in onCreate and unregistered in onDestroy. The
 * receiver stores the colour string that addToCard sends and tints the add button to match. The
 * check button opens the cart or the address form, depending on the "isAddress" flag in Prefs.
 */
package com.evvatix.stationary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.ProductColorAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.AddToCartClass;
import com.evvatix.stationary.models.ProductColor;
import com.evvatix.stationary.models.ProductDetailClass;
import com.pixplicity.easyprefs.library.Prefs;
import com.skyhope.showmoretextview.ShowMoreTextView;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity {


    private String product_id;
    private String user_id;
    private String token;
    private CustomProgressDialogue dialogue;
    private ImageView img_p_image;
    private TextView tvProductName,tvDiscountPrice,tvOriginalPrice,tvProductQty,tvColor,btnAddCard,btnCheck;
    private ShowMoreTextView tvDesc;
    private RecyclerView rvRecyclerView;
    private LinearLayoutManager manager;
    private ProductColorAdapter colorAdapter;
    private List<ProductColor> productColorList;
    /**
     * Starts as an empty string, so the add-to-cart request sends "" until a colour broadcast
     * arrives, for example for products that are not variable.
     */
    private String product_color="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        dialogue=new CustomProgressDialogue(this);
        // Registered before the views are bound; the receiver uses btnAddCard, which is assigned
        // further down in onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("product-color-change"));
        user_id= Prefs.getString("user_id","");
        token=Prefs.getString("token","");
        product_id=getIntent().getStringExtra("product_id");

        //Init views
        img_p_image=findViewById(R.id.img_p_image);
        tvProductName=findViewById(R.id.tvProductName);
        tvDiscountPrice=findViewById(R.id.tvDiscountPrice);
        tvOriginalPrice=findViewById(R.id.tvOriginalPrice);
        tvProductQty=findViewById(R.id.tvProductQty);
        tvColor=findViewById(R.id.tvColor);
        tvDesc=findViewById(R.id.tvDesc);
        btnAddCard=findViewById(R.id.btnAddCard);
        btnCheck=findViewById(R.id.btnCheck);
        rvRecyclerView=findViewById(R.id.rvRecyclerView);


        // Both the detail request and the add-to-cart listener depend on this check, so when
        // offline the add button has no listener. The check button is wired in either case.
        if(Utils.isOnline(ProductDetailActivity.this)){
            productDetail();
            btnAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCard();
                }
            });
        }else{
            Toasty.error(ProductDetailActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }


        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to false, so a user with no saved flag is sent to
                // AddressUpdateActivity first.
                if (Prefs.getBoolean("isAddress",false)){
                    startActivity(new Intent(ProductDetailActivity.this, CartDetailActivity.class));
                    Animation.slideLeft(ProductDetailActivity.this);
                }else{
                    startActivity(new Intent(ProductDetailActivity.this, AddressUpdateActivity.class));
                    Animation.slideLeft(ProductDetailActivity.this);
                }

            }
        });
    }

    private void addToCard() {

        dialogue.show();
        // The quantity is always the text "1", so each press adds one unit; pressing again sends
        // another identical request.
        ApiUtils.getSOService().getAddToCartResponse(Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token),
                Utils.getSimpleTextBody(product_id),
                Utils.getSimpleTextBody("1"),
                Utils.getSimpleTextBody(product_color)).enqueue(new Callback<AddToCartClass>() {
            @Override
            public void onResponse(Call<AddToCartClass> call, Response<AddToCartClass> response) {
                dialogue.dismiss();
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        Toasty.success(ProductDetailActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    }else {
                        Toasty.error(ProductDetailActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(ProductDetailActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCartClass> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(ProductDetailActivity.this, t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    private void productDetail() {

        dialogue.show();
        ApiUtils.getSOService().getProductDetailResponse(Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token),
                Utils.getSimpleTextBody(product_id)).enqueue(new Callback<ProductDetailClass>() {
            @Override
            public void onResponse(Call<ProductDetailClass> call, Response<ProductDetailClass> response) {
                dialogue.dismiss();
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        Glide.with(ProductDetailActivity.this).load(response.body().getImage()).into(img_p_image);
                        tvProductName.setText(response.body().getTitle());
                        tvDiscountPrice.setText(response.body().getSalePrice());
                        tvOriginalPrice.setText(response.body().getPrice());
                        // Applies the strike-through to the original price shown next to the sale
                        // price.
                        Utils.applyStrike(tvOriginalPrice);
                        // Concatenating with "" turns the stock value into a String, so setText
                        // shows it as text and does not treat a number as a resource ID.
                        tvProductQty.setText(""+response.body().getStock());
                        tvDesc.setText(response.body().getDescription());
                        // The description collapses after 4 lines, and the two labels below toggle
                        // between the collapsed and full text.
                        tvDesc.setShowingLine(4);
                        tvDesc.addShowMoreText("Show More");
                        tvDesc.addShowLessText("Show Less");
                        // Only variable products reveal the colour label and list; for others,
                        // these views keep the visibility set in the layout.
                        if(response.body().getIsvariable()){
                            tvColor.setVisibility(View.VISIBLE);
                            rvRecyclerView.setVisibility(View.VISIBLE);
                            productColorList=response.body().getProductColor();
                            setProductColorAdapter();
                        }
                    }else {
                        Toasty.error(ProductDetailActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(ProductDetailActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProductDetailClass> call, Throwable t) {
                // A network failure closes the dialog and shows the error. The views
                // keep their layout defaults.
                dialogue.dismiss();
                Toasty.error(ProductDetailActivity.this, t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setProductColorAdapter() {
        colorAdapter=new ProductColorAdapter(this,productColorList);
        rvRecyclerView.setAdapter(colorAdapter);

        manager=new LinearLayoutManager(this);
        // The colour list scrolls horizontally, unlike the vertical order-item list.
        manager.setOrientation(RecyclerView.HORIZONTAL );
        rvRecyclerView.setLayoutManager(manager);
    }

    /**
     * Public so that it can be passed to LocalBroadcastManager; it receives the "product_color"
     * extra sent with the "product-color-change" action.
     */
    public BroadcastReceiver mMessageReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is stored before it is parsed, so addToCard sends it even if the tint
            // below cannot be applied.
            product_color=intent.getStringExtra("product_color");
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it does not recognise.
            btnAddCard.setBackgroundColor(Color.parseColor(product_color));
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no colour broadcast reaches the receiver
        // after the activity's views are gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(ProductDetailActivity.this);
    }
}
