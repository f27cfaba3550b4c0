/*
 * Shows the signed-in user's orders as a paged vertical list. When the device is online, onCreate
 * builds the adapter and layout manager, fetches the first page and adds a scroll listener that
 * asks for the next page once a downward drag reaches the last row. Every request sends the stored
 * user id and token, plus the current item count as the offset. Each page that comes back is
 * handed to the adapter with addNewData.
 */
package com.evvatix.stationary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.MyOrdersAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.MyOrder;
import com.evvatix.stationary.models.MyOrderClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends AppCompatActivity {
    private RecyclerView rvMyOrder;
    private View error_layout;
    private TextView tvMsg;
    private ImageView img_back;
    /**
     * Starts as the adapter's backing list; each successful reply then replaces this field with
     * the page just received.
     */
    private List<MyOrder> myOrderList=new ArrayList<>();
    /**
     * totalItems doubles as the paging offset: 0 for the first request, then the layout manager's
     * item count as read in onScrolled.
     */
    private int currentItems, totalItems=0, scrollOutItems;
    /**
     * Set by a drag and cleared when a page is requested, so one drag starts at most one fetch.
     */
    private Boolean isScrolling=false;
    private LinearLayoutManager manager;
    private CustomProgressDialogue dialogue;
    private MyOrdersAdapter myOrdersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        dialogue = new CustomProgressDialogue(MyOrdersActivity.this);
        rvMyOrder = findViewById(R.id.rvMyOrder);
        error_layout = findViewById(R.id.error_layout);
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, as the system back does.
                onBackPressed();
            }
        });
        // When offline at creation, no adapter, layout manager or scroll listener is set up and
        // nothing is fetched; only the toast shows.
        if(Utils.isOnline(MyOrdersActivity.this)) {
            // The adapter and manager must exist before the first fetch and before the listener,
            // since the reply callback and onScrolled both use them.
            setMyOrderAdapter();
            myOrderList();
            rvMyOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                    // Example: with 10 orders loaded, 6 rows on screen and the first visible row
                    // at position 4, 6 + 4 = 10 matches the total, so a downward scroll (dy > 0)
                    // during a drag requests the page at offset 10.
                    if(dy>0 && isScrolling && (currentItems + scrollOutItems== totalItems)) {
                        isScrolling = false;
                        myOrderList();
                    }
                }
            });
        }else{
            Toasty.error(MyOrdersActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
        }
    }

    private void myOrderList(){
        dialogue.show();
        // The offset is totalItems as a string, so the first call sends "0"; prefs that were never
        // stored are sent as empty strings.
        ApiUtils.getSOService().myOrderListResponse(Utils.getSimpleTextBody(Prefs.getString("user_id",""))
                ,Utils.getSimpleTextBody(Prefs.getString("token","")),Utils.getSimpleTextBody(String.valueOf(totalItems))).enqueue(new Callback<MyOrderClass>() {
            @Override
            public void onResponse(@NonNull Call<MyOrderClass> call, @NonNull Response<MyOrderClass> response) {
                dialogue.dismiss();
                if(response.isSuccessful()) {
                    if (response.body().getSuccess()){
                        error_layout.setVisibility(View.GONE);
                        myOrderList=response.body().getMyOrders();
                        myOrdersAdapter.addNewData(myOrderList);
                    }else {
                        // A later page that loads hides it again.
                        error_layout.setVisibility(View.VISIBLE);
                        tvMsg.setText(response.body().getMessage());
                    }
                }else{
                    // Non-2xx replies and failures show the error layout without touching tvMsg,
                    // so it keeps its layout text or the last server message.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(@NonNull Call<MyOrderClass> call, @NonNull Throwable t) {
                dialogue.dismiss();
                error_layout.setVisibility(View.VISIBLE);
            }
        });
    }
    private void setMyOrderAdapter(){
        myOrdersAdapter =new MyOrdersAdapter(MyOrdersActivity.this,myOrderList);
        rvMyOrder.setAdapter(myOrdersAdapter);
        manager=new LinearLayoutManager(MyOrdersActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvMyOrder.setLayoutManager(manager);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition runs after the default handling has closed the screen.
        Animation.slideRight(MyOrdersActivity.this);
    }
}
