package com.evvatix.stationary.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.activity.CategoryProductActivity;
import com.evvatix.stationary.activity.FilterResultActivity;
import com.evvatix.stationary.activity.HomeActivity;
import com.evvatix.stationary.activity.NewProductListActivity;
import com.evvatix.stationary.activity.ProductListActivity;
import com.evvatix.stationary.models.CartProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;


public class AddToCartFromCardsTest extends AppTestBase {

    private static View card(Class<? extends Activity> screen, Intent intent, int list, int position) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView rv = activity.findViewById(list);
        waitFor(() -> networkIdle() && rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String add(View card, String qty) throws Exception {
        ((EditText) card.findViewById(R.id.et_qty)).setText(qty);
        int shown = ShadowToast.shownToastCount();
        card.findViewById(R.id.tv_add_to_cart).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Map<String, String> serverCart() throws Exception {
        Map<String, String> cart = new TreeMap<>();
        var body = api().getCartDetailsResponse(userId(), token()).execute().body();
        if (body.getSuccess()) for (CartProduct p : body.getCartProducts()) cart.put(p.getId(), p.getQty());
        return cart;
    }

    @Test
    public void everyProductCardAddsTheTypedQuantity() throws Exception {
        signUp("asha@shop.test", "secret1");
        Intent none = new Intent();
        assertEquals("Added to cart.", add(card(ProductListActivity.class, none, R.id.rvProduct, 0), "2"));
        assertEquals("Added to cart.", add(card(NewProductListActivity.class, none, R.id.rvProduct, 0), "3"));
        assertEquals("Added to cart.", add(card(CategoryProductActivity.class,
                new Intent().putExtra("cat_id", "12"), R.id.rvProduct, 0), "4"));
        assertEquals("Added to cart.", add(card(FilterResultActivity.class,
                new Intent().putExtra("keyword", "stapler"), R.id.rvProduct, 0), "5"));
        assertEquals("Added to cart.", add(card(HomeActivity.class, none, R.id.rvFeaturedProduct, 1), "6"));
        assertEquals("Added to cart.", add(card(HomeActivity.class, none, R.id.rvNewestProduct, 1), "7"));
        assertEquals(Map.of("101", "2", "120", "3", "106", "4", "116", "5", "102", "6", "119", "7"), serverCart());
    }

    @Test
    public void emptyOrZeroQuantityIsRefused() throws Exception {
        signUp("asha@shop.test", "secret1");
        View card = card(ProductListActivity.class, new Intent(), R.id.rvProduct, 0);
        assertEquals("Enter Quantity", add(card, ""));
        assertEquals("Enter Quantity", add(card, "0"));
        assertEquals("Enter a valid quantity.", add(card, "00"));
        assertEquals(Map.of(), serverCart());
    }

    @Test
    public void refusedAddToCartClosesTheDialogAndSaysSo() throws Exception {
        signUp("asha@shop.test", "secret1");
        View featured = card(HomeActivity.class, new Intent(), R.id.rvFeaturedProduct, 1);
        View category = card(CategoryProductActivity.class, new Intent().putExtra("cat_id", "12"), R.id.rvProduct, 0);
        refuseRequests(true);
        add(featured, "2");
        assertRefusalShown();
        add(category, "2");
        assertRefusalShown();
        refuseRequests(false);
        assertEquals(Map.of(), serverCart());
    }
}
