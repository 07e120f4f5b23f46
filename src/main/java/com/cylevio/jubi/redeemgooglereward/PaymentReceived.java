/*
 * Shows a table of the payments received for the stored mobile number. onCreate reads the number
 * and the shared request queue, then getConversionData posts the number to the
 * getReceivedPaymentDetail endpoint while a progress dialog is shown. On success the response is
 * kept in myConversiondata, and init builds a header row plus one row for each entry of its
 * "message" array. On a network or server error only a toast appears. init must run after the
 * response has arrived, because it reads the stored response rather than taking it as an argument.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReceived extends AppCompatActivity {
    String[] PaymentOption = new String[]{
            "Paytm",
            "Google Tez",
            "Paypal",
            "TransferWise"
            };
    RequestQueue requestQueue;
    /**
     * Tag attached to each request so requests can be found by tag on the queue; the payout
     * screens use the same value.
     */
    static final String REQ_TAG = "VACTIVITY";
    String payOutOption,mobileNumber;
    Button sendPayoutRequest;
    ProgressDialog dialog;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    JSONObject json = new JSONObject();
    JSONObject myConversiondata = new JSONObject();
    JSONObject conversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_received);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setTitle("Payment Received");

        dialog = new ProgressDialog(this);
        sendPayoutRequest = findViewById(R.id.sendPayoutRequest);
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        mobileNumber = sharedpreferences.getString("mobileNo","");
        // The queue comes from MySingleTon, which is given the application context rather than
        // this activity.
        requestQueue = MySingleTon.getInstance(getApplicationContext()).getRequestQueue();
        getConversionData();
    }

    public void getConversionData(){
        dialog.setMessage("Loading Payment Details...");
        dialog.show();
        try {
            // The request body is {"phoneNumber": stored number}. A JSONException is only printed,
            // so the request is sent regardless.
            json.put("phoneNumber",mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the app_base_url string resource with the method name appended.
        String url = getResources().getString(R.string.app_base_url)+"getReceivedPaymentDetail";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                myConversiondata = response;
                // The dialog is hidden in both the success and error callbacks, so it does not
                // stay up after a reply.
                dialog.hide();
                try {
                    // A missing "message" array or field throws here; the exception is printed and
                    // the table keeps only the rows added before the failure.
                    init();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.hide();
                Toast.makeText(PaymentReceived.this, "Could not find the detail!", Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjectRequest.setTag(REQ_TAG);
        requestQueue.add(jsonObjectRequest);
    }
    public void init() throws JSONException {
        TableLayout tl = findViewById(R.id.table_main);
        TableRow header = new TableRow(this);
        TextView sno = new TextView(this);
        sno.setText(" Sl.No ");
        sno.setTextColor(Color.BLACK);
        header.addView(sno);

        TextView date = new TextView(this);
        date.setText(" Conversion Date ");
        date.setTextColor(Color.BLACK);
        header.addView(date);

        TextView amount = new TextView(this);
        amount.setText(" Received Amount ");
        amount.setTextColor(Color.BLACK);
        header.addView(amount);

        tl.addView(header);
        // The header row is already on the table, so an empty array leaves just the header.
        JSONArray jsonArray = myConversiondata.getJSONArray("message");
        for (int i = 0; i < jsonArray.length(); i++) {

            TableRow row = new TableRow(this);

            TextView id = new TextView(this);
            // Row numbers start at 0: the first entry shows 0 and the second shows 1.
            id.setText(i + "");
            id.setTextColor(Color.RED);
            id.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            id.setPadding(5, 5, 5, 5);
            id.setWidth(20);
            id.setTextColor(Color.WHITE);
            id.setGravity(Gravity.CENTER);
            row.addView(id);

            TextView timecompleted = new TextView(this);
            // Each entry needs conversion_date and paymentReceived values; getString throws if
            // either is absent, which stops the loop at that row.
            timecompleted.setText(jsonArray.getJSONObject(i).getString("conversion_date"));
            timecompleted.setTextColor(Color.WHITE);
            timecompleted.setGravity(Gravity.CENTER);
            row.addView(timecompleted);

            TextView receivedAmt = new TextView(this);
            receivedAmt.setText(jsonArray.getJSONObject(i).getString("paymentReceived"));
            receivedAmt.setTextColor(Color.WHITE);
            receivedAmt.setGravity(Gravity.CENTER);
            row.addView(receivedAmt);

            tl.addView(row);
        }
    }
}
