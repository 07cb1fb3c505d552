/*
 * Fills the person contact form from the "Contact" extra: each contact field goes into its own
 * edit text, the birth date as yyyy-MM-dd or empty when absent, and the title says new or edit by
 * the "IsNew" extra.
 */
package com.example.bbc.ipos.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.ipos.R;

/**
 * The form of a person contact, filled with the contact it is handed (extra "IsNew" for one that
 * is not saved yet).
 */
public class IndividualPersonEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_person_edit);
        // The extra must hold a Contact; without it every field read below throws.
        Contact contact = (Contact) getIntent().getSerializableExtra("Contact");
        // IsNew defaults to false, so an intent without that extra shows the edit title.
        setTitle(getIntent().getBooleanExtra("IsNew", false) ? R.string.GeneralNewContact : R.string.GeneralEditContact);

        ((EditText) findViewById(R.id.etFirstName)).setText(contact.FirstName);
        ((EditText) findViewById(R.id.etLastName)).setText(contact.LastName);
        ((EditText) findViewById(R.id.etFiscalCode)).setText(contact.FiscalCode);
        ((EditText) findViewById(R.id.etBirthDate)).setText(contact.BirthDate != null ? DateFormat.format("yyyy-MM-dd", contact.BirthDate) : null);
        ((EditText) findViewById(R.id.etBirthCity)).setText(contact.BirthCity);
        ((EditText) findViewById(R.id.etGender)).setText(contact.Gender);
        ((EditText) findViewById(R.id.etRegionCode)).setText(contact.RegionCode);
    }
}
