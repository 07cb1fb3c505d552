/*
 * Shows a receipt from the "Receipt" extra: its number as title, then number, date and time, and
 * total; an optional "Contact" extra adds the customer's name.
 */
package com.example.bbc.ipos.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.dataModels.Receipt;
import com.example.bbc.ipos.R;
import com.example.bbc.utility.Util;

/**
 * Shows a receipt and, when it has one, its customer.
 */
public class ReceiptDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Receipt receipt = (Receipt) getIntent().getSerializableExtra("Receipt");
        // May be absent; the customer line is added only when it is present.
        Contact contact = (Contact) getIntent().getSerializableExtra("Contact");
        setTitle(receipt.ReceiptNumber);
        String details = receipt.ReceiptNumber
                + "\n" + DateFormat.format("yyyy-MM-dd HH:mm", receipt.ReceiptDate)
                + "\n" + getString(R.string.GeneralTotal) + ": " + Util.getPriceString(receipt.TotalValue);
        if (contact != null) {
            // IsLegalPerson picks the company name, or else the first and last name joined by one
            // space.
            details += "\n" + (contact.IsLegalPerson ? contact.CompanyName : contact.FirstName + " " + contact.LastName);
        }
        ((TextView) findViewById(R.id.tvDetails)).setText(details);
    }
}
