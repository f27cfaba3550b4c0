/*
 * Follows a category to its sub-categories and then to one sub-category's products. It checks the
 * intent passed between the two screens and the paging end message on the product list. It also
 * checks that with requests refused both screens show their error layout.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubCategoryActivityTest extends AppTestBase {

    @Test
    public void categoryOpensItsSubCategoriesAndTheirProducts() throws Exception {
        signUp("asha@shop.test", "secret1");
        SubCategoryActivity subs = Robolectric.buildActivity(SubCategoryActivity.class,
                new Intent().putExtra("cat_id", "1")).setup().get();
        RecyclerView rv = subs.findViewById(R.id.rvCategory);
        // Category 1 has three sub-categories, the first of them Pens.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Pens", ((TextView) rv.getChildAt(0).findViewById(R.id.tvCatName)).getText());

        rv.getChildAt(0).findViewById(R.id.img_category).performClick();
        Intent next = shadowOf(subs).getNextStartedActivity();
        assertEquals(CategoryProductActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the sub-category's own id, not the parent's.
        assertEquals("11", next.getStringExtra("cat_id"));

        CategoryProductActivity products = Robolectric.buildActivity(CategoryProductActivity.class, next).setup().get();
        RecyclerView productList = products.findViewById(R.id.rvProduct);
        waitFor(() -> productList.getAdapter().getItemCount() == 5);
        assertEquals("Parker Vector Ball Pen", name(productList, 0));
        // Five products fill less than one page, so dragging to the end shows the end message and
        // loads nothing more.
        assertEquals("No more products.", dragToEndMessage(products, productList));
        assertEquals(5, productList.getAdapter().getItemCount());
    }

    @Test
    public void refusedPagesCloseTheDialogAndShowTheError() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        // One intent serves both screens, since each reads cat_id.
        Intent category = new Intent().putExtra("cat_id", "1");
        assertErrorLayoutShown(Robolectric.buildActivity(SubCategoryActivity.class, category).setup().get());
        assertErrorLayoutShown(Robolectric.buildActivity(CategoryProductActivity.class, category).setup().get());
    }
}
