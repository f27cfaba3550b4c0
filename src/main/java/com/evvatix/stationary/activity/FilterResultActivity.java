/*
 * Shows the products that match the category, brand and keyword passed in the Intent, loading them
 * page by page. onCreate attaches an empty adapter first, then searchProduct sends the filters
 * with totalItems as an offset. A scroll listener calls searchProduct again when the user drags to
 * the last item. Each page from a response goes to the adapter's addNewData. error_layout is shown
 * when the success flag is false, on an HTTP error and on a network failure.
 */
package com.evvatix.stationary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.FilterProductAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.FilterProduct;
import com.evvatix.stationary.models.FilterProductClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterResultActivity extends AppCompatActivity {

    private RecyclerView rvProduct;
    private View error_layout;
    private TextView tvMsg;
    private CustomProgressDialogue dialogue;
    /**
     * Starts empty so the adapter can be attached before the first response arrives. It is then
     * reassigned to each page that comes back.
     */
    private List<FilterProduct> filterProductList = new ArrayList<>();
    private FilterProductAdapter filterProductAdapter;
    private String cat_ID, brand_ID, keyword;
    private LinearLayoutManager manager;

    /**
     * Set only by a drag and cleared as a fetch starts, so one drag gesture triggers at most one
     * page request.
     */
    private Boolean isScrolling = false;
    /**
     * totalItems doubles as the request offset. It is 0 for the first request because onScrolled
     * has not run yet.
     */
    private int currentItems, totalItems = 0, scrollOutItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_result);

        dialogue = new CustomProgressDialogue(this);
        rvProduct = findViewById(R.id.rvProduct);
        error_layout = findViewById(R.id.error_layout);

        tvMsg = error_layout.findViewById(R.id.tvMsg);

        // Read under the same keys that FilterActivity writes.
        cat_ID = getIntent().getStringExtra("cat_id");
        brand_ID = getIntent().getStringExtra("brand_id");
        keyword = getIntent().getStringExtra("keyword");

        if (Utils.isOnline(this)){
            // Must run before searchProduct, because the response callback uses
            // filterProductAdapter and onScrolled reads manager. Both are set here.
            setFilterProductAdapter();
            searchProduct();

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
                    // Example: 5 rows are visible, the first visible index is 15 and the adapter
                    // holds 20 items. Then 5 + 15 == 20, so the next page is requested with offset
                    // 20.
                    currentItems = manager.getChildCount();
                    totalItems = manager.getItemCount();
                    scrollOutItems = manager.findFirstVisibleItemPosition();

                    // Load the next page once the user drags to the end of the list
                    if (dy > 0 && isScrolling){
                        // This equality holds only while the last item is on screen. The dy > 0
                        // check above limits it to downward scrolls.
                        if (currentItems + scrollOutItems == totalItems){
                            isScrolling = false;
                            searchProduct();
                        }
                    }
                }
            });
        }
        else {
            Toasty.error(this, "Internet not found.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends user_id and token from Prefs, the three filters, and the current item count as a text
     * offset. Each call shows the progress dialog until a callback dismisses it.
     */
    private void searchProduct(){
        dialogue.show();
                ApiUtils.getSOService().getFilterProductsListResponse(
                        Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                        Utils.getSimpleTextBody(Prefs.getString("token", "")),
                        Utils.getSimpleTextBody(cat_ID),
                        Utils.getSimpleTextBody(brand_ID),
                        Utils.getSimpleTextBody(keyword),
                        Utils.getSimpleTextBody(String.valueOf(totalItems))
                ).enqueue(new Callback<FilterProductClass>() {
                    @Override
                    public void onResponse(Call<FilterProductClass> call, Response<FilterProductClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()){
                            if (response.body().getSuccess()){
                                // Every successful page hides error_layout again, so an error
                                // shown earlier disappears once data arrives.
                                error_layout.setVisibility(View.GONE);
                                // The field is repointed to the page just received, and that page
                                // alone is passed to addNewData.
                                filterProductList = response.body().getFilterProducts();
                                filterProductAdapter.addNewData(filterProductList);
                            }
                            else {
                                error_layout.setVisibility(View.VISIBLE);
                                tvMsg.setText(response.body().getMessage());
                            }
                        } else {
                            // On an HTTP error, tvMsg keeps whatever text it already had.
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FilterProductClass> call, Throwable t) {
                        dialogue.dismiss();
                        error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }
    private void setFilterProductAdapter() {
        filterProductAdapter = new FilterProductAdapter(this, filterProductList);
        rvProduct.setAdapter(filterProductAdapter);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProduct.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(this);
    }
}
