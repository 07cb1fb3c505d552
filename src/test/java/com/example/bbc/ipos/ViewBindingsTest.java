/*
 * Inflates five generated view bindings in a Robolectric activity and checks each one by
 * reflection. Every public instance field must hold a view whose root view is the binding's root.
 */
package com.example.bbc.ipos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.example.bbc.ipos.databinding.CardDiningTableBinding;
import com.example.bbc.ipos.databinding.FragmentBarcodeScannerBinding;
import com.example.bbc.ipos.databinding.FragmentShoppingCartBinding;
import com.example.bbc.ipos.databinding.FragmentTablesBinding;
import com.example.bbc.ipos.databinding.ItemProductBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Each binding inflates its layout and finds every view it binds. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void eachBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The inflater takes the activity's context, so the layouts are inflated under the app
        // theme.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);

        assertAllViewsBound(CardDiningTableBinding.inflate(inflater));
        assertAllViewsBound(FragmentBarcodeScannerBinding.inflate(inflater));
        assertAllViewsBound(FragmentShoppingCartBinding.inflate(inflater));
        assertAllViewsBound(FragmentTablesBinding.inflate(inflater));
        ItemProductBinding itemProduct = ItemProductBinding.inflate(inflater);
        assertAllViewsBound(itemProduct);
        // In the product item layout the card view is itself the root, so the field and getRoot()
        // are the same object.
        assertSame(itemProduct.getRoot(), itemProduct.cvProduct);
    }

    private static void assertAllViewsBound(ViewBinding binding) throws IllegalAccessException {
        for (Field field : binding.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // A public instance field that is not a View fails the test here with a
                // ClassCastException.
                View view = (View) field.get(binding);
                // The field name is the failure message, so a view that is missing or outside the
                // root names the field.
                assertNotNull(field.getName(), view);
                assertSame(field.getName(), binding.getRoot(), view.getRootView());
            }
        }
    }
}
