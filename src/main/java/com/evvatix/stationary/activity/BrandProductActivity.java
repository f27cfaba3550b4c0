/*
 * Shows a vertically scrolling, paged list of products for the brand id passed in the launching
 * intent, along with the current cart count. When online, it builds the adapter and layout
 * manager, fetches the first page and adds a scroll listener that requests the next page once the
 * user drags to the last item. Each reply is handed to the adapter and updates the cart badge. The
 * item count last seen by the scroll listener serves as the offset of the next request. The cart
 * icon opens the cart only if the "isAddress" preference is set, and otherwise opens the address
 * form.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.NewProductListAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.BrandProduct;
import com.evvatix.stationary.models.NewProduct;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandProductActivity extends AppCompatActivity {
    private ImageView img_filter,img_add_to_cart;
    private RecyclerView rvProduct;
    private LinearLayoutManager manager;
    private NewProductListAdapter newProductListAdapter;
    /**
     * Holds the adapter's initial list; each successful reply replaces this reference with the
     * newest page before passing that page to the adapter.
     */
    private List<NewProduct> newProductList = new ArrayList<>();
    private Boolean isScrolling = false;
    private String cat_id = "";
    /**
     * Filled from the layout manager on every scroll event. totalItems doubles as the paging
     * offset sent by brandProduct and stays 0 until the first scroll, so the first request asks
     * from offset 0.
     */
    private int currentItems,totalItems = 0,scrollOutItems;
    private CustomProgressDialogue dialogue;
    /**
     * Shown for a server reply with success=false (with its message), an HTTP error or a network
     * failure; hidden again on the next successful page.
     */
    private View error_layout;
    private TextView tvMsg,tvCartCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_product);

        dialogue = new CustomProgressDialogue(BrandProductActivity.this);

        rvProduct = findViewById(R.id.rvProduct);
        tvCartCount = findViewById(R.id.tvCartCount);
        img_filter = findViewById(R.id.img_filter);
        error_layout = findViewById(R.id.error_layout);
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        img_add_to_cart = findViewById(R.id.img_add_to_cart);

        cat_id = getIntent().getStringExtra("cat_id");

        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BrandProductActivity.this,FilterActivity.class));
                Animation.slideLeft(BrandProductActivity.this);
            }
        });

        img_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by AddressUpdateActivity after a confirmed save; until then the cart icon
                // sends the user to enter an address first.
                if(Prefs.getBoolean("isAddress",false)){
                    startActivity(new Intent(BrandProductActivity.this,CartDetailActivity.class));
                    Animation.slideLeft(BrandProductActivity.this);
                }else{
                    startActivity(new Intent(BrandProductActivity.this,AddressUpdateActivity.class));
                    Animation.slideLeft(BrandProductActivity.this);
                }

            }
        });

        if(Utils.isOnline(BrandProductActivity.this)){
            // The adapter and manager must exist before the first request and any scroll event,
            // because the callback and onScrolled use them.
            setNewProductAdapter();
            brandProduct();

            rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The flag is set when a finger drag starts and cleared when a page is
                    // requested, so one drag triggers at most one request.
                    if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        isScrolling = true;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    currentItems = manager.getChildCount();
                    totalItems = manager.getItemCount();
                    scrollOutItems = manager.findFirstVisibleItemPosition();

                    // Only downward scrolls count. The end is reached when visible children plus
                    // the first visible position equal the item count: for example, 4 visible
                    // starting at position 6 of 10 items gives 4+6=10, so the next page is
                    // requested with offset 10.
                    if(dy > 0){
                        if(isScrolling && (currentItems + scrollOutItems == totalItems)){
                            isScrolling = false;
                            brandProduct();
                        }
                    }
                }
            });
        }else{
            Toasty.error(BrandProductActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
        }

    }


    /**
     * Fetches one page for the brand_id extra, using totalItems as the offset; the dialog covers
     * the screen until the reply arrives.
     */
    private void brandProduct() {
        dialogue.show();
        ApiUtils.getSOService().getBrandProduct(
                Utils.getSimpleTextBody(Prefs.getString("user_id","")),
                Utils.getSimpleTextBody(Prefs.getString("token","")),
                Utils.getSimpleTextBody(String.valueOf(totalItems)),
                Utils.getSimpleTextBody(getIntent().getStringExtra("brand_id"))
        ).enqueue(new Callback<BrandProduct>() {
            @Override
            public void onResponse(Call<BrandProduct> call, Response<BrandProduct> response) {
                dialogue.dismiss();
                if(response.isSuccessful()){
                    if(response.body().getSuccess()){
                        error_layout.setVisibility(View.GONE);
                        // The count arrives as a string, so the badge is hidden only when it is
                        // exactly "0".
                        if(!response.body().getCartCount().equals("0")){
                            tvCartCount.setVisibility(View.VISIBLE);
                            tvCartCount.setText(response.body().getCartCount());
                        }else{
                            tvCartCount.setVisibility(View.GONE);
                        }

                        newProductList = response.body().getBrandProducts();
                        newProductListAdapter.addNewData(newProductList);
                    }else{
                        error_layout.setVisibility(View.VISIBLE);
                        tvMsg.setText(response.body().getMessage());
                    }
                }else{
                    // tvMsg is not updated here, so it shows whatever text it last held.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BrandProduct> call, Throwable t) {
                dialogue.dismiss();
                error_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setNewProductAdapter() {
        newProductListAdapter = new NewProductListAdapter(BrandProductActivity.this, newProductList);
        rvProduct.setAdapter(newProductListAdapter);

        // Vertical linear layout; onScrolled relies on this manager's child count and first
        // visible position.
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvProduct.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(BrandProductActivity.this);
    }
}
