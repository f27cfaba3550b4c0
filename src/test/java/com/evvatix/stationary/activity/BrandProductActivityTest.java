package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Opens the brand screen with brand_id "3" and checks that it lists that brand's five products. It
 * checks that asking for a further page brings back the end-of-list message without adding rows.
 * It also checks that a refused first page shows the error layout.
 */
public class BrandProductActivityTest extends AppTestBase {

    @Test
    public void brandShowsItsProductsPaged() throws Exception {
        signUp("asha@shop.test", "secret1");
        BrandProductActivity brand = Robolectric.buildActivity(BrandProductActivity.class,
                new Intent().putExtra("brand_id", "3")).setup().get();
        RecyclerView rv = brand.findViewById(R.id.rvProduct);
        // Five rows is the whole of brand 3 on this server, so the first page already holds
        // everything.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("Camlin Gel Pen Pack of 10", name(rv, 0));
        // Dragging past the last row requests another page; the reply is the message, and the
        // count stays at five afterwards.
        assertEquals("No more products.", dragToEndMessage(brand, rv));
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void refusedPageClosesTheDialogAndShowsTheError() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        assertErrorLayoutShown(Robolectric.buildActivity(BrandProductActivity.class,
                new Intent().putExtra("brand_id", "3")).setup().get());
    }
}
