/*
 * Tests the cart screen against the server. openCart signs up, saves an address, sets isAddress
 * and adds products through the API before building the screen. The controller is kept so that
 * tests can pause, resume or destroy it. The tests cover totals as quantities change, removing
 * rows down to the empty view, navigation to the address, checkout and home screens, refused
 * requests, and ignoring quantity broadcasts once the screen is destroyed.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.CartDetailClass;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class CartDetailActivityTest extends AppTestBase {

    /**
     * This is set by openCart, so tests that call cart.pause() or destroy() must call openCart
     * first.
     */
    private ActivityController<CartDetailActivity> cart;

    /**
     * Arguments alternate product id and quantity: ("101","2","106","1") adds two cart lines. An
     * odd count throws when it reads productAndQty[i + 1].
     */
    private CartDetailActivity openCart(String... productAndQty) throws Exception {
        signUp("asha@shop.test", "secret1");
        api().getAddressUpdateResponse(userId(), token(), text("12 Main Road"), text("+15550123"), text("560001"),
                text("India"), text("Bengaluru"), text("Karnataka")).execute();
        Prefs.putBoolean("isAddress", true);
        for (int i = 0; i < productAndQty.length; i += 2) {
            api().getAddToCartResponse(userId(), token(), text(productAndQty[i]), text(productAndQty[i + 1]),
                    text("")).execute();
        }
        cart = Robolectric.buildActivity(CartDetailActivity.class).setup();
        CartDetailActivity activity = cart.get();
        // Waiting for both idle network and a visible main layout makes sure the cart reply has
        // been applied before the test reads any view.
        waitFor(() -> networkIdle() && activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured and laid out with a fixed 1080 by 2000 box so that view holders exist.
     * Without a layout pass, findViewHolderForAdapterPosition would return null.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rvItems);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvItems)).getAdapter().getItemCount();
    }

    private static CartDetailClass serverCart() throws Exception {
        return api().getCartDetailsResponse(userId(), token()).execute().body();
    }

    @Test
    public void rowsShownAndQuantityChangesUpdateTheTotals() throws Exception {
        CartDetailActivity activity = openCart("101", "2", "106", "1");
        assertEquals(2, rows(activity));
        assertEquals("12 Main Road, Bengaluru, Karnataka 560001, India", shown(activity, R.id.tvAddress));
        // Product 101 costs 4.50 each and 106 costs 2.40, so 2 × 4.50 + 2.40 = 11.40. Shipping of
        // 5.00 gives the grand total of 16.40.
        assertEquals("$11.40", shown(activity, R.id.tvTotalAmount));
        assertEquals("$16.40", shown(activity, R.id.tvGrandAmount));
        assertEquals("Parker Vector Ball Pen", ((TextView) row(activity, 0).findViewById(R.id.tvProductName)).getText());

        row(activity, 0).findViewById(R.id.img_add_qty).performClick();
        // The quantity label changes at once on click, but the totals come back from the server
        // later, which is why the next check waits.
        assertEquals("3", ((TextView) row(activity, 0).findViewById(R.id.tvQuantity)).getText());
        // Three of 101 plus one of 106 gives 13.50 + 2.40 = 15.90, and adding 5.00 shipping gives
        // 20.90.
        waitFor(() -> shown(activity, R.id.tvTotalAmount).equals("$15.90"));
        assertEquals("$20.90", shown(activity, R.id.tvGrandAmount));
        assertEquals("$20.90", shown(activity, R.id.tvGrandTotalAsButton));
        assertEquals("3", serverCart().getCartProducts().get(0).getQty());

        row(activity, 1).findViewById(R.id.img_minus_qty).performClick();
        // Taking 106 from 1 to 0 leaves 3 × 4.50 = 13.50. The row and the server line stay, with
        // quantity "0".
        waitFor(() -> shown(activity, R.id.tvTotalAmount).equals("$13.50"));
        assertEquals("0", serverCart().getCartProducts().get(1).getQty());
        // A minus click at quantity 0 removes the row, and the server drops the line as well.
        row(activity, 1).findViewById(R.id.img_minus_qty).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals(1, serverCart().getCartProducts().size());
    }

    @Test
    public void removedLastRowLeavesTheEmptyCartView() throws Exception {
        CartDetailActivity activity = openCart("101", "1");
        row(activity, 0).findViewById(R.id.tv_remove_product).performClick();
        waitFor(() -> rows(activity) == 0);
        assertEquals("Your cart is empty.", serverCart().getMessage());

        // Pausing and resuming reloads the cart; with nothing in it, the error layout with the
        // Shop Now button is shown instead of the main layout.
        cart.pause().resume();
        waitFor(() -> networkIdle() && activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnShopNow).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeAddressAndContinueToCheckout() throws Exception {
        CartDetailActivity activity = openCart("101", "1");
        activity.findViewById(R.id.btnChangeAddress).performClick();
        assertEquals(AddressUpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Change Address opens the address screen but leaves the cart open, while Continue opens
        // checkout and finishes the cart.
        activity.findViewById(R.id.tvContinue).performClick();
        assertEquals(CheckoutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cartIconOpensTheCartOnlyOnceAnAddressIsSaved() throws Exception {
        signUp("asha@shop.test", "secret1");
        // The cart icon on the product list is checked here because its target depends only on the
        // isAddress preference.
        ProductListActivity screen = Robolectric.setupActivity(ProductListActivity.class);
        waitFor(AppTestBase::networkIdle);
        screen.findViewById(R.id.img_add_to_cart).performClick();
        assertEquals(AddressUpdateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Prefs.putBoolean("isAddress", true);
        screen.findViewById(R.id.img_add_to_cart).performClick();
        assertEquals(CartDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedQuantityStaysWhenTheRowsAreRedrawn() throws Exception {
        CartDetailActivity activity = openCart("101", "1", "106", "1");
        row(activity, 0).findViewById(R.id.img_add_qty).performClick();
        waitFor(AppTestBase::networkIdle);
        // After 101 is raised to 2 and the other row is removed, the remaining row is redrawn. It
        // must still show 2, not the 1 that was first loaded.
        row(activity, 1).findViewById(R.id.tv_remove_product).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("2", ((TextView) row(activity, 0).findViewById(R.id.tvQuantity)).getText());
    }

    @Test
    public void refusedQuantityRemovalAndReloadCloseTheDialogAndSaySo() throws Exception {
        CartDetailActivity activity = openCart("101", "1");
        // Requests are refused only after the cart has loaded, so each action below is the one
        // that meets the refusal.
        refuseRequests(true);
        row(activity, 0).findViewById(R.id.img_add_qty).performClick();
        assertRefusalShown();
        row(activity, 0).findViewById(R.id.tv_remove_product).performClick();
        assertRefusalShown();
        // The refused removal must leave the row in place.
        assertEquals(1, rows(activity));
        cart.pause().resume();
        assertRefusalShown();
    }

    @Test
    public void closedCartNoLongerTakesTotals() throws Exception {
        CartDetailActivity activity = openCart("101", "1");
        String total = shown(activity, R.id.tvTotalAmount);
        // Destroying the activity should unregister its receiver for quantity-change broadcasts.
        cart.pause().stop().destroy();
        // sendBroadcastSync delivers on this thread before it returns, so the assertion right
        // after it would see any change the broadcast made.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("product-quantity-change")
                .putExtra("currency", "$").putExtra("product_total", "1.00").putExtra("product_grand_total", "6.00"));
        assertEquals(total, shown(activity, R.id.tvTotalAmount));
    }
}
