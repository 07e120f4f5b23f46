/*
 * Form where international users submit account details for payouts. When the button is clicked,
 * an empty field shows a toast. Otherwise the stored mobile number, country name and country code
 * are read from "MyPref" and posted with the typed detail to the saveInternationalPayout endpoint.
 * The server's boolean "success" field decides which toast appears, and a network or server error
 * shows its own toast.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Payout_Internationl extends AppCompatActivity {
    EditText payoutDetail;
    Button sendPayoutDetail;
    RequestQueue requestQueue;
    int productidposition;
    ProgressDialog dialog;
    SharedPreferences mydetailList,sharedPreferences;
    static final String REQ_TAG = "VACTIVITY";
    /**
     * This object is reused across clicks; each send overwrites the same four keys.
     */
    JSONObject json = new JSONObject();
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout__internationl);
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        requestQueue = MySingleTon.getInstance(getApplicationContext()).getRequestQueue();
        dialog = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setTitle("Payout for International");

        payoutDetail = findViewById(R.id.payoutDetail);
        sendPayoutDetail = findViewById(R.id.savePayoutDetail);

        sendPayoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The local string shadows the EditText field of the same name, so the view is
               // reached through Payout_Internationl.this.
               String payoutDetail = Payout_Internationl.this.payoutDetail.getText().toString();
               if (payoutDetail.equals("")){
                  Toast.makeText(Payout_Internationl.this, "Oops Please Fill the Account Detail to get Money!", Toast.LENGTH_SHORT).show();
               }else{
                   // Values are read at click time; a missing key becomes an empty string and is
                   // still sent.
                   String mobileNo = sharedPreferences.getString("mobileNo","");
                   String countryName = sharedPreferences.getString("countryName","");
                   String country_code = sharedPreferences.getString("countryCode","");
                   try {
                       json.put("phoneNumber",mobileNo);
                       json.put("countryName",countryName);
                       // The body key is country_code, while the preference key it comes from is
                       // countryCode.
                       json.put("country_code",country_code);
                       json.put("payoutDetail",payoutDetail);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

                   String url = getResources().getString(R.string.app_base_url)+"saveInternationalPayout";
                   JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,json, new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {
                           try {
                               // getBoolean throws if "success" is missing or not a boolean or
                               // "true"/"false" string; in that case the exception is printed and
                               // no toast appears.
                               if (response.getBoolean("success")){
                                   Toast.makeText(Payout_Internationl.this, "Your Payout Detail has been saved !", Toast.LENGTH_SHORT).show();
                               }else {
                                   Toast.makeText(Payout_Internationl.this, "Ops! Something Went wrong!", Toast.LENGTH_SHORT).show();
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }, new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                           Toast.makeText(Payout_Internationl.this, "cannot find the detail!", Toast.LENGTH_SHORT).show();
                       }
                   });

                   jsonObjectRequest.setTag(REQ_TAG);
                   requestQueue.add(jsonObjectRequest);

               }
            }
        });
    }
}
