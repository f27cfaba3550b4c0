/*
 * Checks paging in the featured product list and the new product list. Each list loads a first
 * page of ten and asks for the next page only once its last item scrolls into view. The base
 * class's drag, dragToEndMessage and name helpers move the list and read its rows. The tests also
 * cover a failed page, its retry, and the end-of-list message.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductListActivityTest extends AppTestBase {

    @Test
    public void featuredListAsksForTheNextPageWhenItsLastItemComesIntoView() throws Exception {
        signUp("asha@shop.test", "secret1");
        ProductListActivity list = Robolectric.setupActivity(ProductListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvProduct);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // A short drag does not bring the last item into view, so no page is requested: the dialog
        // from the first load stays dismissed and the count stays 10.
        drag(rv, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, rv.getAdapter().getItemCount());

        // A long drag reaches the last item and loads the second page, which holds the one
        // remaining featured product.
        drag(rv, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("No more products.", dragToEndMessage(list, rv));
        assertEquals("Camlin Oil Pastels 25 Shades", name(rv, rv.getChildCount() - 1));
    }

    @Test
    public void newListShowsNewestFirstAndPages() throws Exception {
        signUp("asha@shop.test", "secret1");
        NewProductListActivity list = Robolectric.setupActivity(NewProductListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvProduct);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // The newest product is listed first.
        assertEquals("Faber-Castell Watercolour Set", name(rv, 0));

        refuseRequests(true);
        drag(rv, 5000);
        assertErrorLayoutShown(list);
        refuseRequests(false);
        // Leaves the end of the list so the next drag asks for the failed page again.
        rv.scrollBy(0, -500);
        drag(rv, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, list.findViewById(R.id.error_layout).getVisibility());
        assertEquals("No more products.", dragToEndMessage(list, rv));
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    @Test
    public void refusedPageClosesTheDialogAndShowsTheError() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        assertErrorLayoutShown(Robolectric.setupActivity(ProductListActivity.class));
    }
}
