/*
 * Shows the contact screen from the activity_contact_us layout and sets the action bar title to
 * "About Us"; it holds no state and makes no requests.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setTitle("About Us");

    }
}
