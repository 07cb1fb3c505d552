/*
 * Shows one cart row from the "ShoppingCartItem" extra: the product name as title, the bitmap in
 * State.Instance.tempBitmap or a default image, and the gross unit price and net row value as
 * price strings.
 */
package com.example.bbc.ipos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.ipos.R;
import com.example.bbc.modules.State;
import com.example.bbc.utility.Util;

/**
 * Shows a product as the promo engine priced it: name, price and net value, with the image left
 * in State.Instance.tempBitmap.
 */
public class ProductDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ShoppingCartItem item = (ShoppingCartItem) getIntent().getSerializableExtra("ShoppingCartItem");
        // The item must carry barcode info; its name is both the title and the first text line.
        setTitle(item.barcodeInfo.Name);

        ImageView image = findViewById(R.id.ivImage);
        image.setVisibility(View.VISIBLE);
        // The image comes from shared state, not the intent; when that bitmap is null the default
        // product image is shown.
        if (State.Instance.tempBitmap != null) {
            image.setImageBitmap(State.Instance.tempBitmap);
        } else {
            image.setImageResource(R.drawable.default_product);
        }
        ((TextView) findViewById(R.id.tvDetails)).setText(item.barcodeInfo.Name
                + "\n" + getString(R.string.GeneralPrice) + ": " + Util.getPriceString(item.grossUnitValue)
                + "\n" + getString(R.string.GeneralNetValue) + ": " + Util.getPriceString(item.netRowValue));
    }
}
