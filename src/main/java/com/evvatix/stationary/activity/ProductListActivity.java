/*
 * Shows a vertical list of featured products that loads page by page from the server. onCreate
 * wires the filter and cart buttons. Only when the device is online does it build the adapter and
 * layout manager, request the first page and register a scroll listener that requests further
 * pages. Each request sends the stored user id and token, plus totalItems as the offset. Each page
 * returned with a true success flag goes to the adapter, which the scroll listener and the network
 * callback share with manager and totalItems.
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
import com.evvatix.stationary.adapter.FeaturedProductListAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.FeaturedProduct;
import com.evvatix.stationary.models.ProductClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListActivity extends AppCompatActivity {
    private ImageView img_add_to_cart,img_filter;
    private RecyclerView rvProduct;
    /**
     * Starts empty so the adapter can be built over it; each successful response reassigns it to
     * the latest page before that page is handed to addNewData.
     */
    private List<FeaturedProduct> featuredProductList = new ArrayList<>();
    private FeaturedProductListAdapter featuredAdapter;
    private CustomProgressDialogue dialogue;
    private View error_layout;
    private TextView tvMsg;
    private LinearLayoutManager manager;
    /**
     * Set when the user starts a drag and cleared when a page request fires, so one drag triggers
     * at most one load from the scroll listener.
     */
    private Boolean isScrolling = false;
    /**
     * Counts read from the layout manager on each scroll; totalItems doubles as the offset sent
     * with the next page request.
     */
    private int currentItems, totalItems,scrollOutItems ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        dialogue = new CustomProgressDialogue(ProductListActivity.this);
        rvProduct = findViewById(R.id.rvProduct);
        img_filter = findViewById(R.id.img_filter);
        img_add_to_cart = findViewById(R.id.img_add_to_cart);
        error_layout = findViewById(R.id.error_layout);
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        // Offset zero makes the first request start from the beginning of the list.
        totalItems=0;

        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductListActivity.this, FilterActivity.class));
                Animation.slideLeft(ProductListActivity.this);
            }
        });
        img_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart opens only once the stored isAddress flag is true; otherwise the user
                // is sent to enter an address first.
                if (Prefs.getBoolean("isAddress",false)){
                    startActivity(new Intent(ProductListActivity.this, CartDetailActivity.class));
                    Animation.slideLeft(ProductListActivity.this);
                }else {
                    startActivity(new Intent(ProductListActivity.this, AddressUpdateActivity.class));
                    Animation.slideLeft(ProductListActivity.this);
                }
            }
        });
        // Connectivity is checked once here; when offline no adapter, request or scroll listener
        // is set up, so the list stays empty until the screen is recreated.
        if (Utils.isOnline(ProductListActivity.this)){
            // Must run before fProductList and before any scroll, since the callback uses
            // featuredAdapter and the listener reads manager.
            setFeaturedProductAdapter();
            fProductList();
            rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        isScrolling = true;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 10 items loaded, 6 child views attached and the first visible
                    // at position 4, 6 + 4 equals 10, so a downward drag reaches the end and loads
                    // the page at offset 10.
                    currentItems = manager.getChildCount();
                    totalItems = manager.getItemCount();
                    scrollOutItems = manager.findFirstVisibleItemPosition();

                    // Load the next page once the last item comes into view
                    if(dy > 0 && isScrolling && (currentItems + scrollOutItems == totalItems)){
                        // Cleared before the request so further onScrolled calls during the same
                        // gesture do not start duplicate loads.
                        isScrolling = false;
                        fProductList();
                    }

                }
            });
        }else {
            Toasty.error(ProductListActivity.this, "Internet not found.", Toasty.LENGTH_LONG).show();
        }
    }

    private void fProductList() {
        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        dialogue.show();

        // All three values go as plain-text bodies; the offset is the item count from the last
        // scroll, or 0 for the first call.
        ApiUtils.getSOService().getfeaturedProductListResponse(Utils.getSimpleTextBody(Prefs.getString("user_id","")),
                Utils.getSimpleTextBody(Prefs.getString("token","")),Utils.getSimpleTextBody(String.valueOf(totalItems)))
                .enqueue(new Callback<ProductClass>() {
                    @Override
                    public void onResponse(Call<ProductClass> call, Response<ProductClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()){
                            // An HTTP success can still carry a false success flag, in which case
                            // the server's message is shown in the error layout.
                            if (response.body().getSuccess()){
                                error_layout.setVisibility(View.GONE);
                                featuredProductList =response.body().getFeaturedProducts();
                                featuredAdapter.addNewData(featuredProductList);
                            }else {
                                error_layout.setVisibility(View.VISIBLE);
                                tvMsg.setText(response.body().getMessage());
                            }
                        } else {
                            // HTTP errors and network failures show the error layout without
                            // changing tvMsg, so it keeps whatever text it already had.
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductClass> call, Throwable t) {
                        dialogue.dismiss();
                        error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setFeaturedProductAdapter() {
        // The adapter is given the initial empty list; pages arrive later through addNewData.
        featuredAdapter = new FeaturedProductListAdapter(ProductListActivity.this,featuredProductList);
        rvProduct.setAdapter(featuredAdapter);
        manager = new LinearLayoutManager(ProductListActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvProduct.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition runs after the activity finishes and mirrors the slide-left
        // used when opening other screens.
        Animation.slideRight(ProductListActivity.this);
    }
}
