/*
 * Hosts one fragment at a time in the activity's content area: the tables on first start, then
 * whichever screen the options menu picks. Each switch replaces the fragment shown, and a
 * permission answer is passed on to that fragment.
 */
package com.example.bbc.ipos.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.ipos.R;
import com.example.bbc.ipos.fragments.BarcodeScannerFragment;
import com.example.bbc.ipos.fragments.ProductsFragment;
import com.example.bbc.ipos.fragments.TablesFragment;

/**
 * The launcher: opens on the tables; its options menu switches between tables, products and the
 * barcode scanner.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the framework restores the fragment shown, so adding the tables again
        // would replace it.
        if (savedInstanceState == null) {
            showFragment(new TablesFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuTables) {
            showFragment(new TablesFragment());
        } else if (item.getItemId() == R.id.menuProducts) {
            showFragment(new ProductsFragment());
        } else if (item.getItemId() == R.id.menuBarcodeScanner) {
            showFragment(new BarcodeScannerFragment());
        } else {
            // Items this menu does not handle go to the default handling, which reports whether it
            // used them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The scanner asks for the camera permission on this activity, so the answer is handed on to
     * the screen shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment in the content area gets the same request code, permissions and results.
        getFragmentManager().findFragmentById(android.R.id.content).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showFragment(Fragment fragment) {
        // Replace drops the current fragment, so one screen lives in the content area; no back
        // stack entry is added.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
