/*
 * Tests the product detail screen: picking a colour, adding to the cart, and refused requests. The
 * screen also reacts to a local broadcast named "product-color-change". open signs up, starts the
 * screen for a product id, and waits for the product name to show. Results are checked on the
 * screen's views and also by reading the cart back through the API. The last test checks that
 * after the screen is destroyed a colour broadcast no longer repaints its button.
 */
package com.evvatix.stationary.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.CartProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailActivityTest extends AppTestBase {

    /**
     * Signs up first so the detail request has a user. The filled-in product name marks the detail
     * reply as handled.
     */
    private ProductDetailActivity open(String productId) throws Exception {
        signUp("asha@shop.test", "secret1");
        Intent intent = new Intent().putExtra("product_id", productId);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tvProductName)).length() > 0);
        return activity;
    }

    @Test
    public void pickedColourIsAddedToTheCart() throws Exception {
        ProductDetailActivity activity = open("101");
        RecyclerView swatches = activity.findViewById(R.id.rvRecyclerView);
        assertEquals(View.VISIBLE, swatches.getVisibility());
        // Product 101 offers three colours.
        assertEquals(3, swatches.getAdapter().getItemCount());
        // Giving the list an explicit size lets it create view holders, so the holder at position
        // 1 can be found and clicked.
        swatches.measure(0, 0);
        swatches.layout(0, 0, 1000, 200);
        swatches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivColor).performClick();
        // Runs queued main-thread work so the picked colour reaches the add button before its
        // background is read.
        shadowOf(getMainLooper()).idle();
        View add = activity.findViewById(R.id.btnAddCard);
        // The add button takes the colour of the swatch at position 1.
        assertEquals(Color.parseColor("#212121"), ((ColorDrawable) add.getBackground()).getColor());

        add.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // Reads the cart back through the API to confirm the line was stored with the chosen
        // colour as its option, not just that a toast appeared.
        CartProduct line = api().getCartDetailsResponse(userId(), token()).execute().body().getCartProducts().get(0);
        assertEquals("101", line.getId());
        assertEquals("1", line.getQty());
        assertEquals("#212121", line.getOption());
    }

    @Test
    public void productWithoutColoursShowsNoSwatchesAndServerRefusalIsShown() throws Exception {
        ProductDetailActivity activity = open("115");
        // Product 115 has no colours, so both the colour label and the swatch list are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvColor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvRecyclerView).getVisibility());
        activity.findViewById(R.id.btnAddCard).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The refusal text comes back with the add-to-cart reply, and the cart stays empty.
        assertEquals("Out of stock.", ShadowToast.getTextOfLatestToast());
        assertEquals("Your cart is empty.", api().getCartDetailsResponse(userId(), token()).execute().body().getMessage());
    }

    @Test
    public void refusedDetailAndAddToCartCloseTheDialogAndSaySo() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "101")).setup().get();
        // The detail load during setup and the later add-to-cart click must each end with the
        // refusal shown.
        assertRefusalShown();
        activity.findViewById(R.id.btnAddCard).performClick();
        assertRefusalShown();
    }

    @Test
    public void closedScreenNoLongerTakesColourPicks() throws Exception {
        signUp("asha@shop.test", "secret1");
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "101")).setup();
        // Lets the detail request finish first, so nothing from it can change the button after its
        // background is captured.
        waitFor(AppTestBase::networkIdle);
        View add = screen.get().findViewById(R.id.btnAddCard);
        Drawable background = add.getBackground();
        // After destroy, a colour broadcast sent synchronously must find no receiver; the
        // unchanged Drawable instance shows the button was not repainted.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcastSync(new Intent("product-color-change")
                .putExtra("product_color", "#212121"));
        assertSame(background, add.getBackground());
    }
}
