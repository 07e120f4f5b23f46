/*
 * Form for requesting a domestic payout. The spinner fills payOutOption through onItemSelected.
 * The button reads the number the user typed, joins it to the chosen option, and posts it with the
 * stored mobile number to the sendPayoutRequest endpoint. An empty entry shows a prompt and sends
 * nothing, and any reply only produces a toast.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Payout extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    // payment options shown in the spinner
    String[] PaymentOption = new String[]{
            "Paytm",
            "Google Tez",
            "Paypal"
            };
    Spinner payout;
    String payOutOption;
    int position;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Button payoutrequest;
    EditText phone;
    String mobileNumber;
    SharedPreferences sharedpreferences;
    /**
     * This object is reused for every tap; put overwrites the same two keys, so each request
     * carries the latest values.
     */
    JSONObject json = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        mobileNumber = sharedpreferences.getString("mobileNo","");

        Toolbar toolbar = findViewById(R.id.toolbar);
        requestQueue = MySingleTon.getInstance(getApplicationContext()).getRequestQueue();
        getSupportActionBar().setTitle("Payout");

        phone = findViewById(R.id.phoneno);
        payoutrequest = findViewById(R.id.sendPayoutRequest);

        payoutrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed number is the payout account number and can differ from the stored
                // login number sent with it.
                String phoneNumber = phone.getText().toString();

                if (phoneNumber.equals("")){
                    Toast.makeText(Payout.this, "Please Enter the Phone Number!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        json.put("phoneNumber",mobileNumber);
                        // The option and the number are joined with no separator before "mobile
                        // No:"; for example "Paytm" and "12345" give "Paytmmobile No:12345".
                        json.put("payoutOption",payOutOption + "mobile No:" + phoneNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = getResources().getString(R.string.app_base_url)+"sendPayoutRequest";
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,json, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Any successful reply counts as success; the response body is not
                            // inspected.
                            Toast.makeText(Payout.this, "Request has been initiated Successfully!", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(Payout.this, "Could not find the detail!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    jsonObjectRequest.setTag(REQ_TAG);
                    requestQueue.add(jsonObjectRequest);
                }
            }
        });

        payout = findViewById(R.id.payout);
        // Once the adapter is attached and laid out, the spinner reports its initial selection,
        // position 0, through onItemSelected, which sets payOutOption to "Paytm".
        payout.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,PaymentOption);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payout.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Get clicked item name
        payOutOption = PaymentOption[i];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
