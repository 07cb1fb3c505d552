/*
 * Shows one person contact, passed as the serializable extra "Contact", with the full name as
 * title and a text of name, fiscal code, birth date and birth city.
 */
package com.example.bbc.ipos.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.ipos.R;

/**
 * Shows a person contact.
 */
public class IndividualPersonDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared details layout, whose single text view takes the whole text below.
        setContentView(R.layout.activity_details);
        // The extra must hold a Contact; without it the reads of its fields throw.
        Contact contact = (Contact) getIntent().getSerializableExtra("Contact");
        String name = contact.FirstName + " " + contact.LastName;
        setTitle(name);
        ((TextView) findViewById(R.id.tvDetails)).setText(name
                + "\n" + getString(R.string.GeneralFiscalCode) + ": " + contact.FiscalCode
                + "\n" + getString(R.string.GeneralBirthDate) + ": " + (contact.BirthDate != null ? DateFormat.format("yyyy-MM-dd", contact.BirthDate) : "")
                + "\n" + getString(R.string.GeneralBirthCity) + ": " + contact.BirthCity);
    }
}
