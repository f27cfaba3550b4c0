/*
 * Lets the user pick a category, a brand and a keyword, then passes them on to
 * FilterResultActivity. If the device is online when the screen is created, onCreate fetches both
 * option lists in one request. The response callback fills two vertical RecyclerViews through
 * their adapters. The filter button then reads the adapters' current selections and the keyword
 * box into Intent extras. The button can only read selections from adapters that a successful
 * response has already built.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.FilterBrandAdapter;
import com.evvatix.stationary.adapter.FilterCategoryAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.Brand;
import com.evvatix.stationary.models.Category;
import com.evvatix.stationary.models.FilterListClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends AppCompatActivity {

    private RecyclerView rvCategory, rvBrand;
    private TextView tvBtnFilter;
    private CustomProgressDialogue dialogue;
    private EditText edtKeyword;
    private List<Category> categoryList;
    private List<Brand> brandList;
    private FilterCategoryAdapter filterCategoryAdapter;
    private FilterBrandAdapter filterBrandAdapter;
    /**
     * Both list setters use this field. Each setter creates a fresh manager because a
     * LinearLayoutManager can be attached to only one RecyclerView. The field ends up holding the
     * category list's manager, since that setter runs last.
     */
    private LinearLayoutManager  manager;
    /**
     * Empty strings are sent when nothing is selected. The ID fields keep their last value across
     * clicks, so a selection stays until a later non-null selection replaces it.
     */
    private String cat_ID = "", brand_ID = "", keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        dialogue = new CustomProgressDialogue(this);
        tvBtnFilter = findViewById(R.id.tvBtnFilter);
        rvCategory = findViewById(R.id.rvCategory);
        rvBrand = findViewById(R.id.rvBrand);
        edtKeyword = findViewById(R.id.edtKeyword);

        // Connectivity is checked only once, here. When offline, the click listener is never set,
        // so the filter button does nothing until the activity is created again.
        if (Utils.isOnline(this)){
            filter_Cat_Brand_List();
            tvBtnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Adapters exist only once the filter lists have loaded
                    if (filterCategoryAdapter != null && filterCategoryAdapter.getSelected() != null){
                        cat_ID = filterCategoryAdapter.getSelected().getId();
                    }

                    if (filterBrandAdapter != null && filterBrandAdapter.getSelected() != null){
                        brand_ID = filterBrandAdapter.getSelected().getId();
                    }

                    // The keyword is read fresh on every click, unlike the two IDs.
                    keyword = edtKeyword.getText().toString();
                    // FilterResultActivity reads these extras back with getStringExtra under the
                    // same keys: cat_id, brand_id and keyword.
                    Intent intent = new Intent(FilterActivity.this, FilterResultActivity.class);
                    intent.putExtra("cat_id", cat_ID);
                    intent.putExtra("brand_id", brand_ID);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                    Animation.slideLeft(FilterActivity.this);
                }
            });
        }
        else {
            Toasty.error(this, "Internet not found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests both filter lists in one call, using user_id and token from Prefs (empty strings
     * when absent). Retrofit's enqueue runs the call off the main thread and delivers the
     * callbacks on it, so the callbacks can touch views directly.
     */
    private void filter_Cat_Brand_List(){
        dialogue.show();
                ApiUtils.getSOService().getFilterListResponse(
                        Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                        Utils.getSimpleTextBody(Prefs.getString("token", ""))
                ).enqueue(new Callback<FilterListClass>() {
                    @Override
                    public void onResponse(Call<FilterListClass> call, Response<FilterListClass> response) {
                        // The progress dialog shown above is dismissed on every path, including
                        // the failure callback below.
                        dialogue.dismiss();
                        // isSuccessful reflects the HTTP status. The body's success flag is the
                        // server's own verdict, and the body's message is shown when that flag is
                        // false.
                        if (response.isSuccessful()){
                            if (response.body().getSuccess()){
                                categoryList = response.body().getCategories();
                                brandList = response.body().getBrands();
                                // Brands are set before categories. The order only decides which
                                // manager the shared field keeps.
                                setFilterBrandAdapter();
                                setFilterCategoryAdapter();
                            }
                            else {
                                Toasty.error(FilterActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.error(FilterActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FilterListClass> call, Throwable t) {
                        dialogue.dismiss();
                        Toasty.error(FilterActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one, so getSelected always reads
     * from the latest list.
     */
    private void setFilterCategoryAdapter() {
            filterCategoryAdapter = new FilterCategoryAdapter(this, categoryList);
            rvCategory.setAdapter(filterCategoryAdapter);
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvCategory.setLayoutManager(manager);
    }

    private void setFilterBrandAdapter() {
            filterBrandAdapter = new FilterBrandAdapter(this, brandList);
            rvBrand.setAdapter(filterBrandAdapter);
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvBrand.setLayoutManager(manager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(this);
    }
}
