/*
 * Tests the checkout screen for one prepared cart of two units of product 101 with a saved
 * address. The tests cover placing an order, which opens My Orders and empties the server cart,
 * and applying coupons. They also cover how each request reports a refusal. toastAfter records the
 * toast count before a click, so a new toast counts even if its text repeats an earlier one.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.MyOrder;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CheckoutActivityTest extends AppTestBase {

    private static CheckoutActivity openCheckout() throws Exception {
        signUp("asha@shop.test", "secret1");
        api().getAddressUpdateResponse(userId(), token(), text("12 Main Road"), text("+15550123"), text("560001"),
                text("India"), text("Bengaluru"), text("Karnataka")).execute();
        Prefs.putBoolean("isAddress", true);
        api().getAddToCartResponse(userId(), token(), text("101"), text("2"), text("")).execute();
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);
        // Two of product 101 at 4.50 each make 9.00, and 5.00 shipping makes 14.00. Reaching this
        // value means the cart reply has been applied.
        waitFor(() -> shown(activity, R.id.tvGrandAmount).equals("$14.00"));
        return activity;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String toastAfter(Activity activity, int id) throws Exception {
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        // Comparing counts rather than checking for any toast stops an earlier toast in the same
        // test from ending the wait.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void placedOrderOpensMyOrdersAndEmptiesTheCart() throws Exception {
        CheckoutActivity activity = openCheckout();
        assertEquals("12 Main Road, Bengaluru, Karnataka 560001, India", shown(activity, R.id.tvAddress));
        assertEquals("$9.00", shown(activity, R.id.tvTotalAmount));
        assertEquals("$5.00", shown(activity, R.id.tvShippingCharge));
        // Ordering before a payment method is chosen only shows this toast.
        assertEquals("Select Payment Method", toastAfter(activity, R.id.tvOrder));

        // The two payment options exclude each other: choosing one shows its tick and hides the
        // other's.
        click(activity, R.id.tvPayLatter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_pay_latter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_cash_d).getVisibility());
        click(activity, R.id.tvCash);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_cash_d).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_pay_latter).getVisibility());

        click(activity, R.id.tvOrder);
        // Placing the order first asks for confirmation in an AlertDialog, and its positive button
        // sends the order.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<MyOrder> orders = api().myOrderListResponse(userId(), token(), text("0")).execute().body().getMyOrders();
        assertEquals(1, orders.size());
        // The order records the grand total, 14.00 with shipping, not the 9.00 item subtotal.
        assertEquals("$14.00", orders.get(0).getTotalAmmount());
        assertEquals("Your cart is empty.", api().getCartDetailsResponse(userId(), token()).execute().body().getMessage());
    }

    @Test
    public void couponLowersTheTotalsAndUnknownCodeIsRefused() throws Exception {
        CheckoutActivity activity = openCheckout();
        EditText coupon = activity.findViewById(R.id.et_coupon);
        assertEquals("Please enter coupon code.", toastAfter(activity, R.id.tv_Apply_promo));
        coupon.setText("NOPE");
        assertEquals("Invalid coupon code.", toastAfter(activity, R.id.tv_Apply_promo));
        assertEquals("$14.00", shown(activity, R.id.tvGrandAmount));

        coupon.setText("WELCOME10");
        click(activity, R.id.tv_Apply_promo);
        // WELCOME10 takes 10% off the 9.00 subtotal: 9.00 − 0.90 = 8.10, and the grand total
        // becomes 8.10 + 5.00 = 13.10, so shipping is not discounted.
        waitFor(() -> shown(activity, R.id.tvTotalAmount).equals("$8.10"));
        assertEquals("$13.10", shown(activity, R.id.tvGrandAmount));
        assertEquals("0.90", shown(activity, R.id.tvDiscount));
        // The discount is also stored in the server cart, so it is kept beyond this screen.
        assertEquals("0.90", api().getCartDetailsResponse(userId(), token()).execute().body().getDiscount());
    }

    @Test
    public void refusedCartCouponAndOrderCloseTheDialogAndSaySo() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);
        assertRefusalShown();
        ((EditText) activity.findViewById(R.id.et_coupon)).setText("WELCOME10");
        click(activity, R.id.tv_Apply_promo);
        assertRefusalShown();
        // A payment method is chosen first so that ordering gets past the local check and reaches
        // the refused request.
        click(activity, R.id.tvCash);
        click(activity, R.id.tvOrder);
        assertRefusalShown();
    }
}
