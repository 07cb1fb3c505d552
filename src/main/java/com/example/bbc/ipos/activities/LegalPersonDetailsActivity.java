/*
 * Shows one company contact from the "Contact" extra: the company name as title, then name, VAT
 * number and fiscal code in the shared details text.
 */
package com.example.bbc.ipos.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.ipos.R;

/**
 * Shows a company contact.
 */
public class LegalPersonDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Reads the same extra key as the person screens; a missing extra makes the next line
        // throw.
        Contact contact = (Contact) getIntent().getSerializableExtra("Contact");
        setTitle(contact.CompanyName);
        ((TextView) findViewById(R.id.tvDetails)).setText(contact.CompanyName
                + "\n" + getString(R.string.GeneralVatNumber) + ": " + contact.VatNumber
                + "\n" + getString(R.string.GeneralFiscalCode) + ": " + contact.FiscalCode);
    }
}
