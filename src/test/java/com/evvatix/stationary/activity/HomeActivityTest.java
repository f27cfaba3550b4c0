/*
 * Tests the home screen for an account whose cart holds one line of product 101. openHome sets the
 * home field, which every helper here reads, so it must run first. The tests check list sizes and
 * first entries, the cart badge, banner rotation, where each link leads, and how a refused load is
 * reported.
 */
package com.evvatix.stationary.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity home;

    private void openHome() throws Exception {
        signUp("asha@shop.test", "secret1");
        // A quantity of 2 on one line lets the badge check below show that it counts lines, not
        // units.
        api().getAddToCartResponse(userId(), token(), text("101"), text("2"), null).execute();
        home = Robolectric.setupActivity(HomeActivity.class);
        // The newest-products adapter is the ready signal; the test then reads the other lists
        // straight away.
        waitFor(() -> list(R.id.rvNewestProduct).getAdapter() != null);
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private String firstText(int listId, int textId) {
        // getChildAt(0) is the first laid-out row, which is adapter position 0 only while the list
        // is unscrolled.
        return ((TextView) list(listId).getChildAt(0).findViewById(textId)).getText().toString();
    }

    private String clickAndOpen(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheServersCatalogueAndCartCount() throws Exception {
        openHome();
        assertEquals(6, list(R.id.rvBrand).getAdapter().getItemCount());
        assertEquals(4, list(R.id.rvCategory).getAdapter().getItemCount());
        assertEquals(6, list(R.id.rvFeaturedProduct).getAdapter().getItemCount());
        assertEquals(6, list(R.id.rvNewestProduct).getAdapter().getItemCount());
        assertEquals("Parker", firstText(R.id.rvBrand, R.id.tvBrandName));
        assertEquals("Writing", firstText(R.id.rvCategory, R.id.tvCatName));
        assertEquals("Parker Vector Ball Pen", firstText(R.id.rvFeaturedProduct, R.id.tvProductName));
        assertEquals("Faber-Castell Watercolour Set", firstText(R.id.rvNewestProduct, R.id.tvProductName));
        TextView badge = home.findViewById(R.id.tvCartCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One line with two units gives a badge of "1".
        assertEquals("1", badge.getText().toString());

        ViewGroup slider = home.findViewById(R.id.imageSlider);
        View first = slider.getChildAt(0);
        ImageView banner = first.findViewById(R.id.image_view_slider);
        // Timing starts only after the first banner image has loaded as a bitmap.
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        // Each 4-second step should advance the slider, and the test treats the last child as the
        // page shown. After three steps it is back at the first view, which fits three banners in
        // a cycle.
        for (int page = 1; page <= 3; page++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            View shown = slider.getChildAt(slider.getChildCount() - 1);
            if (page < 3) assertNotEquals(first, shown); else assertSame(first, shown);
        }
    }

    @Test
    public void homeLinksOpenTheirScreens() throws Exception {
        openHome();
        list(R.id.rvCategory).getChildAt(0).findViewById(R.id.img_category).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), category.getComponent().getClassName());
        // Category child 0 carries cat_id "1", and brand child 1 carries brand_id "2", so ids
        // follow list order here.
        assertEquals("1", category.getStringExtra("cat_id"));
        list(R.id.rvBrand).getChildAt(1).findViewById(R.id.img_brand).performClick();
        Intent brand = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandProductActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("brand_id"));

        assertEquals(ProductListActivity.class.getName(), clickAndOpen(R.id.tv_f_product_view_all));
        assertEquals(NewProductListActivity.class.getName(), clickAndOpen(R.id.tv_n_product_view_all));
        assertEquals(FilterActivity.class.getName(), clickAndOpen(R.id.tv_search));
        assertEquals(UserProfileActivity.class.getName(), clickAndOpen(R.id.ivProfile));
        // Like the product list's icon, the cart icon opens the address screen until isAddress is
        // true.
        assertEquals(AddressUpdateActivity.class.getName(), clickAndOpen(R.id.ivCart));
        Prefs.putBoolean("isAddress", true);
        assertEquals(CartDetailActivity.class.getName(), clickAndOpen(R.id.ivCart));
    }

    @Test
    public void refusedHomeLoadClosesTheDialogAndSaysSo() throws Exception {
        signUp("asha@shop.test", "secret1");
        // Requests are refused before the screen is built, so its first load is the one that
        // fails.
        refuseRequests(true);
        Robolectric.setupActivity(HomeActivity.class);
        assertRefusalShown();
    }
}
