/*
 * Fetches the signed-in user's conversion records from the server and lays them out as a table.
 * onCreate reads the stored mobile number from the "MyPref" preferences and calls
 * getConversionData, which posts it to the getPaymentDetail endpoint through the shared Volley
 * queue while a progress dialog shows. On success the response is kept in myConversiondata and
 * init builds a header row plus one row per entry of its "message" array. On failure the dialog is
 * hidden and a toast is shown instead.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversions extends AppCompatActivity {
String mobileNumber,payOutOption;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    ProgressDialog dialog;
    JSONObject conversion;
    Spinner payout;
    /**
     * Request body reused across calls; put replaces the phoneNumber key each time rather than
     * adding a second one.
     */
    JSONObject json = new JSONObject();
    String[] PaymentOption = {
            "Paytm",
            "Google Tez",
            "Paypal",
            "TransferWise"

    };
    Button sendPayoutRequest;
    JSONObject myConversiondata = new JSONObject();
    /**
     * Tag attached to every request queued here, so they can be cancelled together by that tag.
     */
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setTitle("Conversions");
        dialog = new ProgressDialog(this);
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // When no "mobileNo" was saved, an empty string is sent as the phone number.
        mobileNumber = sharedpreferences.getString("mobileNo","");
        requestQueue = MySingleTon.getInstance(getApplicationContext()).getRequestQueue();
        getConversionData();

    }
    public void getConversionData(){
        dialog.setMessage("Loading Conversion List...");
        dialog.show();
        try {
            json.put("phoneNumber",mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is the app_base_url string resource with "getPaymentDetail" appended
        // directly, so the base must end with its own separator.
        String url = this.getResources().getString(R.string.app_base_url)+"getPaymentDetail";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, json, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Stored in a field because init reads the data from there rather than taking it
                // as an argument.
                myConversiondata = response;
                dialog.hide();
                try {
                    // A JSONException from init, such as a missing "message" array, is only
                    // printed; rows already added stay on screen.
                    init();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.hide();
                Toast.makeText(Conversions.this, "Could not find the detail!", Toast.LENGTH_SHORT).show();
            }
        });
        jsonObjectRequest.setTag(REQ_TAG);
        requestQueue.add(jsonObjectRequest);
    }

    public void init() throws JSONException {

        // Rows are appended to the table, so each call to init adds another header row after any
        // earlier content.
        TableLayout stk = findViewById(R.id.table_main);
        TableRow tbrow0 = new TableRow(this);

        TextView tv0 = new TextView(this);
        tv0.setText(" Sl.No ");
        tv0.setTextColor(Color.BLACK);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText(" Conversion Date ");
        tv1.setTextColor(Color.BLACK);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText(" Amount ");
        tv2.setTextColor(Color.BLACK);
        tbrow0.addView(tv2);
        stk.addView(tbrow0);

        // An empty array leaves only the header row; a missing "message" key throws before any
        // data row is added.
        JSONArray msg = myConversiondata.getJSONArray("message");
        for (int i = 0; i < msg.length(); i++) {
            TableRow tbrow = new TableRow(this);
            TextView t1v = new TextView(this);
            // Serial numbers are the zero-based array index, so the first record shows 0 and the
            // third shows 2.
            t1v.setText("" + i);
            t1v.setTextColor(Color.RED);
            t1v.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            t1v.setPadding(5, 5, 5, 5);
            t1v.setWidth(20);
            t1v.setTextColor(Color.WHITE);
            t1v.setGravity(Gravity.CENTER);
            tbrow.addView(t1v);
            TextView t2v = new TextView(this);
            // Each entry is expected to hold "conversion_date" and "amount"; a missing key throws
            // and stops the loop at that row.
            t2v.setText(msg.getJSONObject(i).getString("conversion_date"));
            t2v.setTextColor(Color.WHITE);
            t2v.setGravity(Gravity.CENTER);
            tbrow.addView(t2v);

            TextView t3v = new TextView(this);
            t3v.setText(msg.getJSONObject(i).getString("amount"));
            t3v.setTextColor(Color.WHITE);
            t3v.setGravity(Gravity.CENTER);
            tbrow.addView(t3v);

            stk.addView(tbrow);
        }
    }



}
