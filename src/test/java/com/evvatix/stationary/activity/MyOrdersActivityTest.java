/*
 * Checks the order history list and the order detail screen it opens, using orders created
 * directly through the API. order fills the cart and submits it, so every call creates one order
 * from whatever the cart holds at that moment. The tests read rows from the RecyclerView, open the
 * detail screen with the intent the list started, and follow paging as the list is dragged. They
 * also cover a page failing while requests are refused, a retry, and the end-of-list message.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrdersActivityTest extends AppTestBase {

    /**
     * Adds one cart line and submits the cart, so any line added before this call ends up in the
     * same order.
     */
    private static void order(String productId, String qty, String color) throws Exception {
        api().getAddToCartResponse(userId(), token(), text(productId), text(qty), text(color)).execute();
        api().orderSubmitResponse(userId(), token(), text("12 Main Road, Pune"), text("Cash on delivery"))
                .execute();
    }

    /**
     * Reads a TextView below parent. This two-argument form sits beside the base class's
     * one-argument text used in the API calls.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void orderRowOpensItsDetail() throws Exception {
        signUp("asha@shop.test", "secret1");
        // Adding product 103 before order adds 101 makes one order with two lines, so the row
        // names one line and counts the other as "and 1 more".
        api().getAddToCartResponse(userId(), token(), text("103"), text("1"), text("")).execute();
        order("101", "2", "#1565C0");
        MyOrdersActivity list = Robolectric.setupActivity(MyOrdersActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvMyOrder);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camlin Gel Pen Pack of 10 and 1 more", text(row, R.id.tvProductName));
        assertEquals("$17.80", text(row, R.id.tvDiscountPrice));
        assertEquals("Pending", text(row, R.id.tvOrderStatus));
        // Only the shape of the date is checked: two-digit day, three-letter month, four-digit
        // year, then a comma. The time part depends on when the test runs.
        assertTrue(text(row, R.id.tvDate).matches("\\d\\d \\w{3} \\d{4}, .*"));

        row.findViewById(R.id.cardView_order).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // This is the first order in fresh data, so its id is "1".
        assertEquals("1", intent.getStringExtra("order_id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        RecyclerView items = detail.findViewById(R.id.rvItems);
        // Waiting for position 1 ensures both lines of the order are bound before either is read.
        waitFor(() -> items.findViewHolderForAdapterPosition(1) != null);
        View page = detail.getWindow().getDecorView();
        assertEquals("ORD1001", text(page, R.id.tv_order_no));
        assertEquals("Pending", text(page, R.id.tvOrderStatus));
        assertEquals("$5.00", text(page, R.id.tv_shipping_charge));
        assertEquals("$17.80", text(page, R.id.tvTotalAmount));
        assertEquals("12 Main Road, Pune", text(page, R.id.tv_shipping_address));
        assertEquals("Cash on delivery", text(page, R.id.tv_payment_method));
        assertEquals(2, items.getAdapter().getItemCount());
        View line = items.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Parker Vector Ball Pen", text(line, R.id.tvProductName));
        assertEquals("$4.50", text(line, R.id.tvDiscountPrice));
        assertEquals("2", text(line, R.id.tv_total_item));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() throws Exception {
        signUp("asha@shop.test", "secret1");
        // Eleven orders make one full page of ten plus one leftover, so the second page both loads
        // and is the last.
        for (int i = 0; i < 11; i++) order("104", "1", "");
        MyOrdersActivity list = Robolectric.setupActivity(MyOrdersActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvMyOrder);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // With requests refused, dragging to the end triggers a page load that fails and shows the
        // error layout.
        refuseRequests(true);
        drag(rv, 5000);
        assertErrorLayoutShown(list);
        refuseRequests(false);
        // Moves back from the end so the next drag brings the last row into view again and asks
        // for the page once more.
        rv.scrollBy(0, -500);
        drag(rv, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View error = list.findViewById(R.id.error_layout);
        assertEquals(View.GONE, error.getVisibility());

        // A further drag finds nothing after the eleventh order. The error layout is reused for
        // the end message, and the count stays 11.
        drag(rv, 5000);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No more orders.", text(error, R.id.tvMsg));
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void refusedOrderDetailShowsTheError() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        assertErrorLayoutShown(Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "1")).setup().get());
    }
}
