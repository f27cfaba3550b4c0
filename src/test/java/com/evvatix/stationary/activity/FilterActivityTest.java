/*
 * Tests the filter screen, which passes the picked category, brand and keyword as cat_id, brand_id
 * and keyword extras to FilterResultActivity. The first test builds the result screen from that
 * same intent, so the extras reach the search unchanged. Other tests check a search with no match
 * and refused list and search requests.
 */
package com.evvatix.stationary.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FilterActivityTest extends AppTestBase {

    /**
     * The row is scrolled into view and the main looper idled so that the list binds a holder for
     * it; both lists use tvCategory as the clickable label in their rows.
     */
    private static void pick(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvCategory).performClick();
    }

    private static FilterResultActivity results(Intent intent) throws Exception {
        FilterResultActivity screen = Robolectric.buildActivity(FilterResultActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvProduct);
        View error = screen.findViewById(R.id.error_layout);
        // Either rows or a visible error layout ends the wait, so callers must check which one
        // they got.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 || error.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void pickedCategoryBrandAndKeywordFindOnlyMatchingProducts() throws Exception {
        signUp("asha@shop.test", "secret1");
        FilterActivity filter = Robolectric.setupActivity(FilterActivity.class);
        RecyclerView brands = filter.findViewById(R.id.rvBrand);
        // The brand list's adapter is only set once brands arrive, so picking before this would
        // find no rows.
        waitFor(() -> brands.getAdapter() != null);
        pick(filter.findViewById(R.id.rvCategory), 0);
        pick(brands, 2);
        ((EditText) filter.findViewById(R.id.edtKeyword)).setText("gel");
        filter.findViewById(R.id.tvBtnFilter).performClick();

        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(FilterResultActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry ids, not positions: category position 0 becomes cat_id "1" and brand
        // position 2 becomes brand_id "3".
        assertEquals("1", next.getStringExtra("cat_id"));
        assertEquals("3", next.getStringExtra("brand_id"));
        assertEquals("gel", next.getStringExtra("keyword"));

        RecyclerView found = results(next).findViewById(R.id.rvProduct);
        // Only one product matches category 1, brand 3 and the keyword "gel".
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Camlin Gel Pen Pack of 10", name(found, 0));

        ((EditText) filter.findViewById(R.id.edtKeyword)).setText("");
        filter.findViewById(R.id.tvBtnFilter).performClick();
        // An empty keyword is sent as an empty string rather than left out.
        assertEquals("", shadowOf(filter).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void searchWithNoMatchShowsTheServersMessage() throws Exception {
        signUp("asha@shop.test", "secret1");
        // Category 1 has no products from brand 6, so the server replies with a message instead of
        // rows.
        FilterResultActivity screen = results(new Intent().putExtra("cat_id", "1")
                .putExtra("brand_id", "6").putExtra("keyword", ""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());
        assertEquals("No products found.", ((TextView) screen.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvProduct)).getAdapter().getItemCount());
    }

    @Test
    public void refusedListsAndResultsCloseTheDialog() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        Robolectric.setupActivity(FilterActivity.class);
        assertRefusalShown();
        assertErrorLayoutShown(Robolectric.buildActivity(FilterResultActivity.class,
                new Intent().putExtra("keyword", "gel")).setup().get());
    }
}
