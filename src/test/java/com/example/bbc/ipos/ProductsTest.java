/*
 * Tests the products view of MainActivity against the back office data. Subfamily buttons filter
 * the grid, tapping a product opens its priced details, and the search tab filters by text with a
 * three-character minimum. Scrolling to the end loads a further page. For paging, 120 more
 * products are added to the served data, and the grid must grow from a first page of 100 to
 * exactly 120 with distinct product ids. Loading is asynchronous and views appear only after the
 * main looper runs, so every check waits through waitFor.
 */
package com.example.bbc.ipos;

import static com.example.bbc.BackOfficeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.BackOfficeTest;
import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.dataModels.WSProductView;
import com.example.bbc.ipos.activities.MainActivity;
import com.example.bbc.ipos.activities.ProductDetailsActivity;
import com.example.bbc.modules.State;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashSet;

/** The products screen: subfamilies, the grid, search, paging and a product's details. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends BackOfficeTest {

    /**
     * Takes a child index, not an adapter position, so only rows already laid out can be read.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.productDescription)).getText().toString();
    }

    @Test
    public void productsFilterSearchPageAndOpenTheirDetails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menuProducts);
        // The fragment's views exist only once its transaction has run, so the grid is looked up
        // after waiting.
        waitFor(() -> activity.findViewById(R.id.productsRecyclerView) != null);
        RecyclerView grid = activity.findViewById(R.id.productsRecyclerView);
        LinearLayout subfamilies = activity.findViewById(R.id.subfamiliesContainer);
        // Subfamilies and products load separately. The first screen shows 4 subfamily buttons and
        // 7 products, with prices formatted by getPriceString.
        waitFor(() -> subfamilies.getChildCount() == 4 && grid.getAdapter().getItemCount() == 7);
        assertEquals("Espresso", name(grid, 0));
        assertEquals("1.10 €", ((TextView) grid.getChildAt(0).findViewById(R.id.productPrice)).getText().toString());

        Button pizza = (Button) subfamilies.getChildAt(2);
        assertEquals("Pizza", pizza.getText().toString());
        // The chosen button takes the highlight colour and the grid reloads with 2 products. Both
        // the adapter count and the laid-out children are awaited, so name() can read row 0.
        pizza.performClick();
        assertEquals(Color.parseColor("#303f9f"), ((ColorDrawable) pizza.getBackground()).getColor());
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals("Pizza Margherita", name(grid, 0));

        grid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The item handed to the details is already priced: a net of 5.6 under promotion 2, shown
        // there as "5.60 €".
        Intent details = shadowOf(activity).getNextStartedActivity();
        ShoppingCartItem item = (ShoppingCartItem) details.getSerializableExtra("ShoppingCartItem");
        assertEquals(5.6, item.netRowValue, 0);
        assertEquals(Integer.valueOf(2), item.promotionId);
        ProductDetailsActivity detailsActivity = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        assertTrue(((TextView) detailsActivity.findViewById(R.id.tvDetails)).getText().toString().contains("5.60 €"));

        ((TabLayout) activity.findViewById(R.id.tlSearchField)).getTabAt(1).select();
        SearchView search = activity.findViewById(R.id.searchView);
        // With the second search tab chosen, a query of three or more characters filters the grid,
        // and "la33" leaves one product.
        search.setQuery("la33", true);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertEquals("Cola 33cl", name(grid, 0));
        // A two-character query is refused with a toast.
        search.setQuery("ab", true);
        assertEquals("Please enter at least 3 characters", ShadowToast.getTextOfLatestToast());

        // Copies of the first served product with ids "90".."9119" and names "Extra 0".."Extra
        // 119" make the list longer than one page.
        for (int i = 0; i < 120; i++) {
            JsonObject product = data.Products.get(0).deepCopy();
            product.addProperty("ProductId", "9" + i);
            product.addProperty("Name", "Extra " + i);
            product.addProperty("SoldQuantity", i);
            data.Products.add(product);
        }
        // Choosing the menu again builds a new grid, so waiting for a different instance shows
        // that the reload happened.
        shadowOf(activity).clickMenuItem(R.id.menuProducts);
        waitFor(() -> activity.findViewById(R.id.productsRecyclerView) != grid);
        RecyclerView pagedGrid = activity.findViewById(R.id.productsRecyclerView);
        waitFor(() -> pagedGrid.getAdapter().getItemCount() == 100);
        // Scrolls to the end, then calls dispatchOnScrolled by reflection so the grid's scroll
        // listeners fire as on a user scroll. It is sent three times so that repeated triggers are
        // exercised.
        pagedGrid.scrollToPosition(99);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(pagedGrid, "dispatchOnScrolled", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
        }
        waitFor(() -> pagedGrid.getAdapter().getItemCount() >= 120);
        // The pause and extra idle give a repeated page request time to land before the count is
        // checked. The count must stay at 120, and State must hold 120 distinct ids.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, pagedGrid.getAdapter().getItemCount());
        HashSet<String> ids = new HashSet<>();
        State.Instance.products.forEach(product -> ids.add(product.getProductId()));
        assertEquals(120, ids.size());
    }

    @Test
    public void leavingBeforeTheSubfamiliesArriveKeepsTheAppRunning() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menuProducts);
        // Running the transactions at once shows products and then replaces them with tables
        // before the subfamilies answer.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(activity).clickMenuItem(R.id.menuTables);
        activity.getFragmentManager().executePendingTransactions();
        // The subfamilies still reach State. The test passes only if their arrival does not fail
        // on the view that is gone, which stays absent.
        waitFor(() -> !State.Instance.productSubfamilies.isEmpty());
        assertNull(activity.findViewById(R.id.subfamiliesContainer));
    }

    @Test
    public void aProductWithAnImageTravelsInAnIntent() {
        // A product holding a Bitmap must still write into a Parcel inside an Intent; the test
        // passes if writeToParcel throws nothing.
        WSProductView product = new WSProductView(1, "1", "1", "Espresso", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                1, "Bar", 1, "Coffee", null, null, null, 1.1, 0d);
        new Intent().putExtra("WSProductView", product).writeToParcel(Parcel.obtain(), 0);
    }
}
