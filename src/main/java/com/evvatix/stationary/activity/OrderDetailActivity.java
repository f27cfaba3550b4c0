/*
 * Shows one order's details, fetched from the backend with the "order_id" intent extra and the
 * user_id and token saved in Prefs. onCreate binds the views and only sends the request when
 * Utils.isOnline is true. A successful response fills the summary text views and hands the product
 * list to a vertical RecyclerView through setOrderProductAdapter. Failed calls, non-2xx responses
 * and a false success flag all reveal error_layout instead.
 */
package com.evvatix.stationary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.adapter.OrderProductAdapter;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.OrderDetailClass;
import com.evvatix.stationary.models.OrderProduct;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends AppCompatActivity {

    private String order_id;
    private CustomProgressDialogue dialogue;
    private RecyclerView rvItems;
    private LinearLayoutManager manager;
    /**
     * Replaced with the list from each successful response before setOrderProductAdapter builds a
     * new adapter around it.
     */
    private List<OrderProduct> orderProductList;
    private OrderProductAdapter orderProductAdapter;
    private TextView tvOrderStatus,tv_order_no,tv_order_date,tv_shipping_charge,tv_shipping_address,tv_payment_method,tvTotalAmount,tvOrderStatus1;
    private RelativeLayout main_layout;
    private View error_layout;
    private TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        order_id=getIntent().getStringExtra("order_id");

        dialogue=new CustomProgressDialogue(this);
        error_layout = findViewById(R.id.error_layout);
        // tvMsg is looked up inside error_layout, so it only becomes visible when error_layout is
        // shown.
        tvMsg = error_layout.findViewById(R.id.tvMsg);
        main_layout=findViewById(R.id.main_layout);
        rvItems=findViewById(R.id.rvItems);
        tvOrderStatus=findViewById(R.id.tvOrderStatus);
        tvOrderStatus1=findViewById(R.id.tvOrderStatus1);
        tv_order_no=findViewById(R.id.tv_order_no);
        tv_order_date=findViewById(R.id.tv_order_date);
        tv_shipping_charge=findViewById(R.id.tv_shipping_charge);
        tv_shipping_address=findViewById(R.id.tv_shipping_address);
        tv_payment_method=findViewById(R.id.tv_payment_method);
        tvTotalAmount=findViewById(R.id.tvTotalAmount);

        // When offline, no request is sent and only a toast appears, leaving both main_layout and
        // error_layout at their layout defaults.
        if(Utils.isOnline(OrderDetailActivity.this)){
            load_Order_Detail();
        }else{
            Toasty.error(OrderDetailActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called after orderProductList is assigned; the adapter receives the list as it stands at
     * that point.
     */
    private void setOrderProductAdapter() {
        orderProductAdapter=new OrderProductAdapter(this,orderProductList);
        rvItems.setAdapter(orderProductAdapter);

        manager=new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvItems.setLayoutManager(manager);
    }

    private void load_Order_Detail() {
        dialogue.show();
        // If nothing was saved at login, an empty string is sent for user_id and token.
        ApiUtils.getSOService().getOrderDetailResponse(Utils.getSimpleTextBody(Prefs.getString("user_id","")),
                Utils.getSimpleTextBody(Prefs.getString("token","")),
                Utils.getSimpleTextBody(order_id)).enqueue(new Callback<OrderDetailClass>() {
            @Override
            public void onResponse(Call<OrderDetailClass> call, Response<OrderDetailClass> response) {
                dialogue.dismiss();
                if (response.isSuccessful()){
                    // main_layout is shown for any 2xx response, so when the success flag is false
                    // the error layout appears alongside it.
                    main_layout.setVisibility(View.VISIBLE);

                    if(response.body().getSuccess()){
                        tvOrderStatus.setText(response.body().getStatus());
                        tvOrderStatus1.setText(response.body().getStatus());
                        tv_order_no.setText(response.body().getOrderNo());
                        tv_order_date.setText(response.body().getDate());
                        // The currency and amount are joined as text with no separator, for
                        // example "$" and "50" give "$50"; the total below is built the same way.
                        tv_shipping_charge.setText(response.body().getCurrency()+response.body().getShippingCharges());
                        tv_shipping_address.setText(response.body().getShippingAddress());
                        tv_payment_method.setText(response.body().getPymentMethod());
                        tvTotalAmount.setText(response.body().getCurrency()+response.body().getTotalAmmount());
                        orderProductList=response.body().getOrderProducts();
                        setOrderProductAdapter();

                    }else{
                        error_layout.setVisibility(View.VISIBLE);
                        tvMsg.setText(response.body().getMessage());
                    }
                } else {
                    // On a non-2xx status no message is set, so tvMsg keeps the text it already
                    // had.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailClass> call, Throwable t) {
                // The dialog is closed before the error view is shown; main_layout keeps its
                // layout visibility.
                dialogue.dismiss();
                error_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the default back handling has finished this
        // activity.
        Animation.slideRight(OrderDetailActivity.this);
    }
}
