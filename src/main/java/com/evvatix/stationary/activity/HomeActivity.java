/*
 * The home screen loads banners, brands, categories, featured products, new products and a cart
 * count in one request, and links to the other screens. load_home runs from onCreate and again
 * from every onResume. Each successful response replaces all five adapters with new ones built on
 * the returned lists. The navigation listeners are attached whether or not the device is online.
 * The cart icon opens the cart only when the isAddress preference is true, and otherwise opens the
 * address screen.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.BannerAdapter;
import com.evvatix.stationary.adapter.BrandAdapter;
import com.evvatix.stationary.adapter.CategoryAdapter;
import com.evvatix.stationary.adapter.FeaturedProductAdapter;
import com.evvatix.stationary.adapter.NewProductAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.Banner;
import com.evvatix.stationary.models.Brand;
import com.evvatix.stationary.models.Category;
import com.evvatix.stationary.models.FeaturedProduct;
import com.evvatix.stationary.models.HomeClass;
import com.evvatix.stationary.models.NewProduct;
import com.pixplicity.easyprefs.library.Prefs;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {
    private ImageView ivHome, ivCart, ivProfile;
    private TextView tvCartCount, tv_f_product_view_all, tv_n_product_view_all, tv_search;
    private RecyclerView rvCategory, rvFeaturedProduct, rvNewestProduct, rvBrand;
    private SliderView bannerImageSlider;
    private CustomProgressDialogue dialogue;
    private List<Banner> bannerList;
    private List<Category> categoryList;
    private List<FeaturedProduct> featuredProductList;
    private List<NewProduct> newProductList;
    /**
     * The only list initialised up front. Every list is replaced by the response's list before its
     * adapter is built.
     */
    private List<Brand> brandsList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private BrandAdapter brandAdapter;
    private CategoryAdapter categoryAdapter;
    private FeaturedProductAdapter featuredProductAdapter;
    private NewProductAdapter newProductAdapter;
    /**
     * Each grid setter reuses this field and builds a new manager, because a layout manager can
     * belong to only one RecyclerView. Afterwards the field holds the new-products manager.
     */
    private GridLayoutManager gridLayoutManager;

    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        dialogue = new CustomProgressDialogue(this);

        bannerImageSlider = findViewById(R.id.imageSlider);
        rvCategory = findViewById(R.id.rvCategory);
        rvFeaturedProduct = findViewById(R.id.rvFeaturedProduct);
        rvNewestProduct = findViewById(R.id.rvNewestProduct);
        rvBrand = findViewById(R.id.rvBrand);
        tv_f_product_view_all = findViewById(R.id.tv_f_product_view_all);
        tv_n_product_view_all = findViewById(R.id.tv_n_product_view_all);
        tvCartCount = findViewById(R.id.tvCartCount);
        ivCart = findViewById(R.id.ivCart);
        ivProfile = findViewById(R.id.ivProfile);
        tv_search = findViewById(R.id.tv_search);

        // Nothing loads when offline, but the listeners below are still attached.
        if (Utils.isOnline(this)){
            load_home();
        }

        else {
            Toasty.error(this, "Internet not found.", Toast.LENGTH_LONG).show();
        }

        tv_f_product_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ProductListActivity.class));
                Animation.slideLeft(HomeActivity.this);
            }
        });

        tv_n_product_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, NewProductListActivity.class));
                Animation.slideLeft(HomeActivity.this);
            }
        });

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, UserProfileActivity.class));
                Animation.slideLeft(HomeActivity.this);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FilterActivity.class));
                Animation.slideLeft(HomeActivity.this);
            }
        });

        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAddress defaults to false, so a user with no stored flag is sent to
                // AddressUpdateActivity first.
                if (Prefs.getBoolean("isAddress", false)){
                    startActivity(new Intent(HomeActivity.this, CartDetailActivity.class));
                    Animation.slideLeft(HomeActivity.this);
                }
                else {
                    startActivity(new Intent(HomeActivity.this, AddressUpdateActivity.class));
                    Animation.slideLeft(HomeActivity.this);
                }
            }
        });
    }

    /**
     * onResume also runs right after onCreate on a fresh start, so the first launch sends this
     * request from both. On each later return to this screen, it fetches the cart count and lists
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isOnline(this)){
            load_home();
        }

        else {
            Toasty.error(this, "Internet not found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts user_id and token from Prefs. The callback runs on the main thread, updates views
     * directly, and dismisses the progress dialog on every path.
     */
    private void load_home(){
        dialogue.show();
                ApiUtils.getSOService().getHomeResponse(
                        Utils.getSimpleTextBody(Prefs.getString("user_id", "")),
                        Utils.getSimpleTextBody(Prefs.getString("token", ""))
                ).enqueue(new Callback<HomeClass>() {
                    @Override
                    public void onResponse(Call<HomeClass> call, Response<HomeClass> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()){
                            if (response.body().getSuccess()){
                                // The cart count arrives as a string and is compared with "0". For
                                // example, "3" shows the badge with the text 3, and "0" hides it.
                                if (! response.body().getCartCount().equals("0")){
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    tvCartCount.setText(response.body().getCartCount());
                                }else {
                                    tvCartCount.setVisibility(View.GONE);
                                }
                                // Each list is stored before its setter runs, because the setters
                                // read the fields rather than the response.
                                bannerList = response.body().getBanners();
                                setBanner();
                                brandsList = response.body().getBrands();
                                setBrand();
                                categoryList = response.body().getCategories();
                                setCategoryAdapter();
                                featuredProductList = response.body().getFeaturedProducts();
                                setFeaturedProductAdapter();
                                newProductList = response.body().getNewProducts();
                                setNewProductAdapter();
                            }
                            else {
                                Toasty.error(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toasty.error(HomeActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeClass> call, Throwable t) {
                        dialogue.dismiss();
                        Toasty.error(HomeActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Attaches a slider adapter with a worm-style page indicator and a simple transform between
     * banners.
     */
    private void setBanner() {
        bannerAdapter = new BannerAdapter(this, bannerList);
        bannerImageSlider.setSliderAdapter(bannerAdapter);
        bannerImageSlider.setIndicatorAnimation(IndicatorAnimations.WORM);
        bannerImageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
    }
    private void setBrand() {
        brandAdapter = new BrandAdapter(this, brandsList);
        rvBrand.setAdapter(brandAdapter);
        // Brands and categories use three columns; the two product grids use two.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand.setLayoutManager(gridLayoutManager);
    }
    private void setCategoryAdapter() {
        categoryAdapter = new CategoryAdapter(this, categoryList);
        rvCategory.setAdapter(categoryAdapter);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(gridLayoutManager);
    }
    private void setFeaturedProductAdapter() {
        featuredProductAdapter = new FeaturedProductAdapter(this, featuredProductList);
        rvFeaturedProduct.setAdapter(featuredProductAdapter);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFeaturedProduct.setLayoutManager(gridLayoutManager);
    }
    private void setNewProductAdapter() {
        newProductAdapter = new NewProductAdapter(this, newProductList);
        rvNewestProduct.setAdapter(newProductAdapter);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNewestProduct.setLayoutManager(gridLayoutManager);
    }

    /**
     * Runs Animation.slideRight after the default back handling, while screens opened from here
     * use Animation.slideLeft.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animation.slideRight(this);
    }
}
