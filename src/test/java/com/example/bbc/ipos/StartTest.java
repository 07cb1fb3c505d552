/*
 * Checks the first screen: MainActivity starts on the tables list filled from the back office.
 * Choosing Products from its menu replaces that fragment, sets the title to "Products", and
 * removes the tables list.
 */
package com.example.bbc.ipos;

import static com.example.bbc.BackOfficeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.BackOfficeTest;
import com.example.bbc.ipos.activities.MainActivity;
import com.example.bbc.ipos.fragments.ProductsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher shows the back office's tables, and its menu opens the products. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackOfficeTest {

    @Test
    public void launcherShowsTablesAndSwitchesToProducts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tables = activity.findViewById(R.id.recyclerViewTables);
        // Tables arrive asynchronously. The first tab shows 2, and the first is named "1".
        waitFor(() -> tables.getChildCount() == 2);
        assertEquals("Tables", activity.getTitle().toString());
        assertEquals("1", ((TextView) tables.getChildAt(0).findViewById(R.id.tvTableName)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menuProducts);
        // The grid is read only after the fragment swap has happened, then 7 products are awaited.
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof ProductsFragment);
        RecyclerView products = activity.findViewById(R.id.productsRecyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 7);
        assertEquals("Products", activity.getTitle().toString());
        // The fragment is replaced, not added on top: the tables list is no longer in the view
        // tree.
        assertTrue(activity.findViewById(R.id.recyclerViewTables) == null);
    }
}
