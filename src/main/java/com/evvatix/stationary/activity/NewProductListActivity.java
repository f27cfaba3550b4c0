/*
 * Lists new products in a paged vertical list. Its toolbar icons open the filter screen and,
 * depending on a stored address flag, either the cart or the address screen. When the device is
 * online, onCreate builds the adapter and layout manager, fetches the first page and adds a scroll
 * listener that asks for the next page once a downward drag reaches the last row. Every request
 * sends the stored user id and token with the current item count as the offset, and each returned
 * page goes to the adapter through addNewData. Error replies and failures show the shared error
 * layout.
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
import com.evvatix.stationary.models.NewProduct;
import com.evvatix.stationary.models.ProductClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProductListActivity extends AppCompatActivity {
    private RecyclerView rvProduct;
    private View error_layout;
    private TextView tvMsg;
    private ImageView img_filter,img_add_to_cart;
    /**
     * Starts as the adapter's backing list; each successful reply then replaces this field with
     * the page just received.
     */
    private List<NewProduct> newProductList=new ArrayList<>();
    /**
     * totalItems is the paging offset: 0 for the first request, then the layout manager's item
     * count as read in onScrolled.
     */
    private int currentItems, totalItems=0, scrollOutItems;
    /**
     * Set by a drag and cleared when a page is requested, so one drag starts at most one fetch.
     */
    private Boolean isScrolling=false;
    private LinearLayoutManager manager;
    private CustomProgressDialogue dialogue;
    private NewProductListAdapter newProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_list);
        dialogue = new CustomProgressDialogue(NewProductListActivity.this);
        rvProduct = findViewById(R.id.rvProduct);
        img_filter = findViewById(R.id.img_filter);
        img_add_to_cart = findViewById(R.id.img_add_to_cart);
        error_layout = findViewById(R.id.error_layout);
        // tvMsg is looked up inside the error layout, so it is the message line that server
        // replies fill in.
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewProductListActivity.this,FilterActivity.class));
                Animation.slideLeft(NewProductListActivity.this);
            }
        });
        img_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAddress is read with a default of false, so when no value is stored the cart
                // icon leads to the address screen; only a stored true opens the cart details.
                if(Prefs.getBoolean("isAddress",false)){
                    startActivity(new Intent(NewProductListActivity.this,CartDetailActivity.class));
                    Animation.slideLeft(NewProductListActivity.this);
                }else{
                    startActivity(new Intent(NewProductListActivity.this,AddressUpdateActivity.class));
                    Animation.slideLeft(NewProductListActivity.this);
                }
            }
        });
        // When offline at creation, no adapter, manager or listener is set up and nothing is
        // fetched; the filter and cart icons still work.
        if(Utils.isOnline(NewProductListActivity.this)) {
            // This must run first, because the reply callback uses the adapter and onScrolled uses
            // the manager.
            setNewProductAdapter();
            newProductList();
            rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Flags a finger drag.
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
                    // Example: with 20 products loaded, 5 rows on screen and the first visible row
                    // at position 15, 5 + 15 = 20 matches the total, so a downward drag requests
                    // the page at offset 20. An upward scroll has dy < 0 and never triggers a
                    // fetch.
                    if(dy>0 && isScrolling && (currentItems + scrollOutItems== totalItems)) {
                        isScrolling = false;
                        newProductList();
                    }
                }
            });
        }else{
            Toasty.error(NewProductListActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
        }
    }

    private void newProductList(){
        dialogue.show();
        // The offset is totalItems as a string, so the first call sends "0"; prefs that were never
        // stored are sent as empty strings.
        ApiUtils.getSOService().getNewProductListResponse(Utils.getSimpleTextBody(Prefs.getString("user_id",""))
                ,Utils.getSimpleTextBody(Prefs.getString("token","")),Utils.getSimpleTextBody(String.valueOf(totalItems))).enqueue(new Callback<ProductClass>() {
            @Override
            public void onResponse(@NonNull Call<ProductClass> call, @NonNull Response<ProductClass> response) {
                dialogue.dismiss();
                if(response.isSuccessful()) {
                    if (response.body().getSuccess()){
                        error_layout.setVisibility(View.GONE);
                        // A success reply's product list becomes both this field and the data
                        // passed to the adapter.
                        newProductList=response.body().getNewProducts();
                        newProductListAdapter.addNewData(newProductList);
                    }else {
                        // A later page that loads hides it again.
                        error_layout.setVisibility(View.VISIBLE);
                        tvMsg.setText(response.body().getMessage());
                    }
                }else{
                    // Non-2xx replies leave tvMsg unchanged, so it keeps its layout text or the
                    // last server message.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(@NonNull Call<ProductClass> call, @NonNull Throwable t) {
                dialogue.dismiss();
                // A network or conversion failure shows the same error layout as a non-2xx reply,
                // with no toast.
                error_layout.setVisibility(View.VISIBLE);
            }
        });
    }
    private void setNewProductAdapter(){
        newProductListAdapter =new NewProductListAdapter(NewProductListActivity.this,newProductList);
        rvProduct.setAdapter(newProductListAdapter);
        manager=new LinearLayoutManager(NewProductListActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvProduct.setLayoutManager(manager);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition runs after the default handling has closed the screen.
        Animation.slideRight(NewProductListActivity.this);
    }
}
