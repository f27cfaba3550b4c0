package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductListActivityTest extends AppTestBase {

    /** Drags a finger px up the list, as a user scrolls down, and lets go without a fling. */
    static void drag(RecyclerView rv, int px) {
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 10;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 0; moved < px; moved += 25) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y -= 25, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    /** Scrolls to the end of the list and waits for the server's end-of-list answer. */
    static String dragToEndMessage(Activity screen, RecyclerView rv) throws Exception {
        drag(rv, 5000);
        View error = screen.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        return ((TextView) error.findViewById(R.id.tvMsg)).getText().toString();
    }

    static String name(RecyclerView rv, int child) {
        return ((TextView) rv.getChildAt(child).findViewById(R.id.tvProductName)).getText().toString();
    }

    @Test
    public void featuredListAsksForTheNextPageWhenItsLastItemComesIntoView() throws Exception {
        signUp("asha@shop.test", "secret1");
        ProductListActivity list = Robolectric.setupActivity(ProductListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvProduct);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        drag(rv, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, rv.getAdapter().getItemCount());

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
        assertEquals("Faber-Castell Watercolour Set", name(rv, 0));

        drag(rv, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals("No more products.", dragToEndMessage(list, rv));
        assertEquals(20, rv.getAdapter().getItemCount());
    }
}
