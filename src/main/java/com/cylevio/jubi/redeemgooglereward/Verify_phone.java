package com.cylevio.jubi.redeemgooglereward;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Verify_phone extends AppCompatActivity {
    EditText phone, countryName, countryCode;
    Button submit;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        getSupportActionBar().setTitle("Login");

        phone = findViewById(R.id.phone);
        countryName = findViewById(R.id.countryName);
        countryCode = findViewById(R.id.countryCode);
        submit = findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = phone.getText().toString();
                if (phoneNumber.equals("")){
                    Toast.makeText(Verify_phone.this, "Please Enter the Phone Number!", Toast.LENGTH_SHORT).show();
                }else {
                    sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    sharedpreferences.edit()
                            .putString("mobileNo", phoneNumber)
                            .putString("countryName", countryName.getText().toString())
                            .putString("countryCode", countryCode.getText().toString())
                            .commit();
                    Intent intent = new Intent(Verify_phone.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
