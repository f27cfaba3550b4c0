/*
 * Shows the subcategories of the category passed in as the cat_id extra, in a three-column grid
 * that loads further pages as the user scrolls. onCreate builds the adapter and starts the first
 * request only when online, and wires the filter and cart buttons. It also registers a scroll
 * listener that asks for the next page once the last item is visible. Each request sends the
 * stored user id and token, the category id and totalItems as the offset. Pages with a true
 * success flag are handed to the adapter.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.SubCategoryAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.Category;
import com.evvatix.stationary.models.SubCategoryClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoryActivity extends AppCompatActivity {
    private ImageView img_add_to_cart,img_filter;
    private RecyclerView rvCategory;
    private List<Category> categoryList = new ArrayList<>();
    private SubCategoryAdapter categoryAdapter;
    private CustomProgressDialogue dialogue;
    private View error_layout;
    private TextView tvMsg;
    private GridLayoutManager manager;
    /**
     * Raised when a drag begins and cleared as a page load starts, which limits each drag to one
     * load.
     */
    private Boolean isScrolling = false;
    /**
     * totalItems starts at Java's default of 0, so the first request fetches from the start; later
     * it holds the grid's item count.
     */
    private int currentItems, totalItems,scrollOutItems ;
    /**
     * Replaced by the launching Intent's cat_id extra and sent with every page request.
     */
    private String cat_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        dialogue = new CustomProgressDialogue(SubCategoryActivity.this);

        rvCategory = findViewById(R.id.rvCategory);
        error_layout = findViewById(R.id.error_layout);
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        img_filter = findViewById(R.id.img_filter);
        img_add_to_cart = findViewById(R.id.img_add_to_cart);

        // Read once; getStringExtra yields null if the launching Intent has no such extra.
        cat_id = getIntent().getStringExtra("cat_id");

        if (Utils.isOnline(SubCategoryActivity.this)){
            // setAdapter must come first because the response callback uses categoryAdapter and
            // the scroll listener reads manager.
            setAdapter();
            subCategory();
        }else {
            Toasty.error(SubCategoryActivity.this, "Internet not found.", Toasty.LENGTH_LONG).show();
        }
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubCategoryActivity.this, FilterActivity.class));
                Animation.slideLeft(SubCategoryActivity.this);
            }
        });
        img_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart opens only after the isAddress flag is stored as true; otherwise the
                // address form opens.
                if (Prefs.getBoolean("isAddress",false)){
                    startActivity(new Intent(SubCategoryActivity.this, CartDetailActivity.class));
                    Animation.slideLeft(SubCategoryActivity.this);
                }else {
                    startActivity(new Intent(SubCategoryActivity.this, AddressUpdateActivity.class));
                    Animation.slideLeft(SubCategoryActivity.this);
                }
            }
        });

        // A new page is requested only when the user has dragged, the movement is downward and the
        // last item is in view.
        rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // In a grid the child count covers all visible cells: e.g. 12 items loaded, 9
                // cells shown and the first visible at position 3 give 9 + 3 = 12, so a page at
                // offset 12 is requested.
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();

                // Load the next page once the last item comes into view
                if(dy > 0 && isScrolling && (currentItems + scrollOutItems == totalItems)){
                    // Cleared first so continued scrolling in the same gesture cannot queue
                    // another request.
                    isScrolling = false;
                    subCategory();

                }
            }
        });
    }

    private void subCategory() {
        // Both callbacks dismiss the dialog, so it closes whatever the outcome.
        dialogue.show();
        ApiUtils.getSOService().subCategory(Utils.getSimpleTextBody(Prefs.getString("user_id","")),
                Utils.getSimpleTextBody(Prefs.getString("token","")),
                Utils.getSimpleTextBody(cat_id),Utils.getSimpleTextBody(String.valueOf(totalItems)))
                .enqueue(new Callback<SubCategoryClass>() {
                    @Override
                    public void onResponse(Call<SubCategoryClass> call, Response<SubCategoryClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()){
                            // A response whose success flag is false changes nothing on screen.
                            if (response.body().getSuccess()){
                                error_layout.setVisibility(View.GONE);
                                // categoryList now refers to the new page only; the adapter
                                // receives it through addNewData.
                                categoryList = response.body().getSubCategories();
                                categoryAdapter.addNewData(categoryList);

                            }
                        } else {
                            // HTTP errors and network failures show the error layout without
                            // setting tvMsg.
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SubCategoryClass> call, Throwable t) {
                        dialogue.dismiss();
                        error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setAdapter() {
        categoryAdapter = new SubCategoryAdapter(SubCategoryActivity.this,categoryList);
        rvCategory.setAdapter(categoryAdapter);
        // Three columns, so each row of the grid shows up to three subcategories.
        manager = new GridLayoutManager(SubCategoryActivity.this,3);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvCategory.setLayoutManager(manager);
    }
}
