/*
 * Tests the tables list in MainActivity. Each tab shows a set of tables, and a card's colour
 * follows the table's state, with an amount shown only when the table is occupied. A tap stores
 * the table as current in State and opens ShoppingCartActivity for it. A second tap reaches the
 * same cart activity through newIntent, which must switch the table and total shown.
 */
package com.example.bbc.ipos;

import static com.example.bbc.BackOfficeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.BackOfficeTest;
import com.example.bbc.ipos.activities.MainActivity;
import com.example.bbc.ipos.activities.ShoppingCartActivity;
import com.example.bbc.modules.State;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tables screen: cards by state, the tabs, and opening a table's order screen. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest extends BackOfficeTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int cardColour(View card) {
        return ((CardView) card.findViewById(R.id.cvDiningTable)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void tablesShowByTabAndATapOpensTheTable() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tables = activity.findViewById(R.id.recyclerViewTables);
        // The first tab lists 2 tables, and table "3" is green with its info text gone.
        waitFor(() -> tables.getChildCount() == 2);
        assertEquals("3", text(tables.getChildAt(1), R.id.tvTableName));
        assertEquals(Color.parseColor("#00A107"), cardColour(tables.getChildAt(1)));
        assertEquals(View.GONE, tables.getChildAt(1).findViewById(R.id.tvTableInfo).getVisibility());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // Waiting on the first name as well as the count makes sure the rows have rebound to the
        // second tab.
        waitFor(() -> tables.getChildCount() == 2 && text(tables.getChildAt(0), R.id.tvTableName).equals("2"));
        View occupied = tables.getChildAt(1);
        assertEquals("4", text(occupied, R.id.tvTableName));
        // An occupied table is red and shows its amount as a price.
        assertEquals(Color.RED, cardColour(occupied));
        assertEquals("18.90 €", text(occupied, R.id.tvTableInfo));
        tabs.getTabAt(2).select();
        // The third tab shows 4 tables.
        waitFor(() -> tables.getChildCount() == 4);

        // Tapping the second card sends diningTableId 2 and makes that same State object the
        // current table.
        tables.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("diningTableId", 0));
        assertSame(State.Instance.diningTables.get(1), State.Instance.currentDiningTable);
        // The cart screen shows table "2" with a total of 42.50 €.
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        assertEquals("2", text(cart.get().getWindow().getDecorView(), R.id.tableText));
        assertEquals("42.50 €", text(cart.get().getWindow().getDecorView(), R.id.totalText));

        tables.getChildAt(3).performClick();
        // Another table reaches the open cart through newIntent. The wait is for the name to
        // become "4", and the total must follow.
        cart.newIntent(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> text(cart.get().getWindow().getDecorView(), R.id.tableText).equals("4"));
        assertEquals("18.90 €", text(cart.get().getWindow().getDecorView(), R.id.totalText));
    }
}
