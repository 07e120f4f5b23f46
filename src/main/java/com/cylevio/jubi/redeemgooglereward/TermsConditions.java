package com.cylevio.jubi.redeemgooglereward;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TermsConditions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        getSupportActionBar().setTitle("Terms & Conditions");
    }
}
