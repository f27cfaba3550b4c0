/*
 * Lists the products of one category, named by the cat_id intent extra, and loads more of them as
 * the user scrolls. A single adapter is created first with an empty list. Each request sends the
 * user id, token, category id and the current item count as an offset, and each successful page is
 * passed to the adapter's addNewData. The scroll listener asks for the next page once a downward
 * drag reaches the last item. The same reply carries the cart count shown on a badge.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.CategoryProductAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.CategoryProduct;
import com.evvatix.stationary.models.CategoryProductClass;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryProductActivity extends AppCompatActivity {

    private RecyclerView rvProduct;
    private ImageView img_filter;
    private ImageView img_add_to_cart;
    private View error_layout;
    private TextView tvMsg;
    private LinearLayoutManager manager;
    private TextView tvCartCount;
    private CategoryProductAdapter categoryProductAdapter;
    /**
     * Starts empty and is the list the adapter is constructed with. Each successful reply later
     * reassigns this field to that page alone.
     */
    private List<CategoryProduct> categoryProductList = new ArrayList<>();
    /**
     * Set when a drag begins and cleared when a page load starts, so one drag asks for at most one
     * page.
     */
    private Boolean isScrolling = false;
    private CustomProgressDialogue dialogue;
    /**
     * totalItems doubles as the offset sent to the server. It is 0 for the first request and
     * afterwards holds the layout manager's item count at the moment the end was reached.
     */
    private int currentItems, totalItems = 0, scrollOutItems;
    private String cat_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_product);

        dialogue = new CustomProgressDialogue(this);

        tvCartCount = findViewById(R.id.tvCartCount);
        rvProduct = findViewById(R.id.rvProduct);
        error_layout = findViewById(R.id.error_layout);
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        img_filter = findViewById(R.id.img_filter);
        img_add_to_cart = findViewById(R.id.img_add_to_cart);
        cat_id = getIntent().getStringExtra("cat_id");

        if (Utils.isOnline(CategoryProductActivity.this)) {
            // The adapter and manager must exist before the first request and the first scroll,
            // because onResponse and onScrolled both use them.
            setCategoryProductAdapter();
            categoryProductList();
            rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isScrolling = true;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    currentItems = manager.getChildCount();
                    totalItems = manager.getItemCount();
                    scrollOutItems = manager.findFirstVisibleItemPosition();
                    // Example: with 10 items loaded, 5 on screen and the first visible at position
                    // 5, 5 + 5 = 10 equals the total, so the next request goes out with offset
                    // "10". The dy > 0 test keeps upward scrolls from loading.
                    if (dy > 0 && isScrolling) {
                        if ((currentItems + scrollOutItems) == totalItems) {
                            isScrolling = false;
                            categoryProductList();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(CategoryProductActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }

        // The filter and cart icons are wired whether or not a connection was found.
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CategoryProductActivity.this, FilterActivity.class));
                Animation.slideLeft(CategoryProductActivity.this);
            }
        });

        img_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAddress defaults to false, so a user with no stored flag is sent to the
                // address form instead of the cart.
                if (Prefs.getBoolean("isAddress", false)) {
                    startActivity(new Intent(CategoryProductActivity.this, CartDetailActivity.class));
                    Animation.slideLeft(CategoryProductActivity.this);
                } else {
                    startActivity(new Intent(CategoryProductActivity.this, AddressUpdateActivity.class));
                    Animation.slideLeft(CategoryProductActivity.this);
                }
            }
        });
    }

    private void categoryProductList() {
        // Each page request shows the blocking dialog until either callback dismisses it.
        dialogue.show();
        ApiUtils.getSOService().categoryProductListResponse(Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                Utils.getSimpleTextBody(Prefs.getString("token", "")),
                Utils.getSimpleTextBody(cat_id),
                Utils.getSimpleTextBody(String.valueOf(totalItems)))
                .enqueue(new Callback<CategoryProductClass>() {
                    @Override
                    public void onResponse(Call<CategoryProductClass> call, Response<CategoryProductClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                error_layout.setVisibility(View.GONE);
                                // The count is compared as text, so only the exact string "0"
                                // hides the badge.
                                if (!response.body().getCartCount().equals("0")) {
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    tvCartCount.setText(response.body().getCartCount());
                                } else {
                                    tvCartCount.setVisibility(View.GONE);
                                }

                                categoryProductList = response.body().getCategoryProducts();
                                categoryProductAdapter.addNewData(categoryProductList);
                            } else {
                                error_layout.setVisibility(View.VISIBLE);
                                tvMsg.setText(response.body().getMessage());
                            }
                        } else {
                            // A non-2xx reply, like a network failure, shows the error layout but
                            // keeps tvMsg's previous text, since only the success-flag-false
                            // branch sets the message.
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryProductClass> call, Throwable t) {
                        dialogue.dismiss();
                        error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setCategoryProductAdapter() {
        categoryProductAdapter = new CategoryProductAdapter(this, categoryProductList);
        rvProduct.setAdapter(categoryProductAdapter);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProduct.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(CategoryProductActivity.this);
    }
}
