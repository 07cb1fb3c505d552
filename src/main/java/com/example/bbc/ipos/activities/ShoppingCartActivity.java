/*
 * Shows the products screen for the table in State.Instance.currentDiningTable, labelled with its
 * table id and its total as a price string. A fresh start and a new intent both rebuild the screen
 * from that shared table, not from the intent.
 */
package com.example.bbc.ipos.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.DiningTable;
import com.example.bbc.ipos.fragments.ProductsFragment;
import com.example.bbc.modules.State;
import com.example.bbc.utility.Util;

/**
 * A table's order screen: the products screen for the table in State.Instance.currentDiningTable.
 * A tap on another table comes back through onNewIntent.
 */
public class ShoppingCartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCurrentDiningTable();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent; the table still comes from shared state.
        setIntent(intent);
        showCurrentDiningTable();
    }

    private void showCurrentDiningTable() {
        DiningTable diningTable = State.Instance.currentDiningTable;
        ProductsFragment fragment = new ProductsFragment(String.valueOf(diningTable.TableId), Util.getPriceString(diningTable.TotalPrice));
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
