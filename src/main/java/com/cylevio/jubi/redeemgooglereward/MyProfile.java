/*
 * Read-only profile screen that shows the stored mobile number and country name from the "MyPref"
 * preferences, each falling back to an empty string when not saved.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class MyProfile extends AppCompatActivity {
    TextView phoneNumber,country;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set on the support action bar supplied by the activity's theme; the toolbar
        // found above is not installed as the action bar.
        getSupportActionBar().setTitle("My Profile");

        phoneNumber = findViewById(R.id.name);
        country = findViewById(R.id.location);

        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Both values are read once at creation, so changes saved elsewhere appear only when this
        // screen is opened again.
        String mobileNo = sharedPreferences.getString("mobileNo","");
        String CountryName = sharedPreferences.getString("countryName","");

        phoneNumber.setText(mobileNo);
        country.setText(CountryName);
    }
}
