/*
 * Lets the user pick a rupee amount, buy the matching Google Play in-app product, report the
 * purchase to the server and then consume it before moving to the payout screen. The spinner
 * position, kept in productidposition, indexes both conversionList, whose label is sent as the
 * amount, and productList, whose SKU is bought. A BillingClient connects on create and hides the
 * loading dialog once SKU details come back. The pay button's terms popup launches the billing
 * flow; onPurchasesUpdated saves the purchase token, order id and time to the "MyPref" preferences
 * and posts them to savePay. The con button then consumes the saved token and, on success, clears
 * those keys and opens Payout, so a purchase must complete before that step can succeed.
 */
package com.cylevio.jubi.redeemgooglereward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own purchase listener for the BillingClient and as the spinner's selection listener.
 */
public class ConvertRewards extends AppCompatActivity implements PurchasesUpdatedListener,ConsumeResponseListener,AdapterView.OnItemSelectedListener {
    Spinner productSpinner;
    RequestQueue requestQueue;
    SharedPreferences mydetailList;
    Button convertSteps, pay,con;
    private BillingClient mBillingClient;
    /**
     * Index of the selected spinner item; it starts at 0, which maps to "Rs.50" and
     * "playservice1", until a selection is reported.
     */
    int productidposition;
    /**
     * Body for the savePay request; kept across purchases, so each put overwrites the earlier
     * value of the same key.
     */
    JSONObject json = new JSONObject();
    SharedPreferences sharedPreferences;
    ProgressDialog dialog;
    Button btn_agree;
    String Country;
    TextView notefo;
    static final String REQ_TAG = "VACTIVITY";
    /**
     * Labels shown in the spinner and sent as the amount; position i pairs with productList[i],
     * e.g. position 2 gives "Rs.200" with "playservice3", so both arrays must keep the same order
     * and length.
     */
    String[] conversionList = {
            "Rs.50",
            "Rs.100",
            "Rs.200",
            "Rs.500",
            "Rs.1000",
            "Rs.2000"

    };
    String[] productList = {
            "playservice1",
            "playservice2",
            "playservice3",
            "playservice4",
            "playservice5",
            "playservice6"

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_rewards);
        requestQueue = MySingleTon.getInstance(getApplicationContext()).getRequestQueue();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading data...");
        // The dialog is hidden only when the SKU query returns OK with a non-null list; if setup
        // or the query returns another code it stays showing.
        dialog.show();
        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setTitle("Convert Rewards");
        notefo = findViewById(R.id.notefor);
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With no saved country the default is an empty string, which is not "india", so the note
        // stays visible.
        Country = sharedPreferences.getString("countryName","");
        // Compared in lower case so "India" or "INDIA" also hide the note.
        if(Country.toLowerCase().equals("india")){
            notefo.setVisibility(View.INVISIBLE);
        }
        productSpinner = findViewById(R.id.productid);

        productSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,conversionList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productSpinner.setAdapter(adapter);
        convertSteps = findViewById(R.id.howtoconvert);


        // The activity itself receives purchase results through onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    // The same six SKUs as productList, queried as in-app products.
                    List<String> skuList = new ArrayList<String>();
                    skuList.add("playservice1");
                    skuList.add("playservice2");
                    skuList.add("playservice3");
                    skuList.add("playservice4");
                    skuList.add("playservice5");
                    skuList.add("playservice6");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                    if (responseCode == BillingClient.BillingResponse.OK
                                            && skuDetailsList != null) {
                                        // The returned details are not kept; the query serves only
                                        // to end the loading state.
                                        dialog.hide();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        pay = findViewById(R.id.pay);
        con = findViewById(R.id.con);

        convertSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout root's own layout params are not
                // applied, and the popup sizes itself to wrap its content.
                final ViewGroup nullParent = null;
                final View popupView = layoutInflater.inflate(R.layout.steps_for_conversion, nullParent);

                popupView.findViewById(R.id.steps);

                // The final true makes the popup focusable, so it takes touches and the back press
                // while shown.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView stepsText = popupWindow.getContentView().findViewById(R.id.steps);

                stepsText.setText("1.Login With Your Mobile Number \n\n2.Select the Amount You Want to Convert / Redeem into cash \n\n3. Click the Convert Button after that Google Play popup will be Appear Click  on buy \n\n4. When the Payment Willbe SuccessFull Click on PayMe\n\n5. then goTo Main page click on conversions see the Conversion and make Payout Request.\n\n6 Select the Option either Paytm and Google Tez For Indian User and transferwise / Paypal for international user for Payout\n\n7. Now Have Patience The fund Willbe credited into Your Account With in 5 to 15 days ");
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                // Any touch on the popup content, not just outside it, dismisses it.
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();


                        return true;
                    }
                });

            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final ViewGroup nullParent = null;
                final View popupView = layoutInflater.inflate(R.layout.agrre_terms, nullParent);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The purchase is started only from the accept button of the terms popup.
                Button agreeButton = popupView.findViewById(R.id.accept);
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The SKU is read at tap time from the current spinner position, e.g.
                        // position 4 buys "playservice5".
                        String producid = productList[productidposition];
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSku(producid)
                                .setType(BillingClient.SkuType.INAPP)
                                .build();

                        // The outcome arrives asynchronously in onPurchasesUpdated, not here.
                        mBillingClient.launchBillingFlow(ConvertRewards.this, flowParams);
                        popupWindow.dismiss();


                    }
                });
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();


                        return true;
                    }
                });




            }
        });



con.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // The token is written by onPurchasesUpdated; before any purchase it is an empty string.
        String purchasetoken = sharedPreferences.getString("purchasedToken","");
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken) {
                // Only an OK consume clears the stored purchase keys and opens Payout; any other
                // code leaves them in place and asks the user to convert first.
                if(responseCode == BillingClient.BillingResponse.OK){
                    // Removing the token after consumption means a second press reads an empty
                    // token instead of the one already consumed.
                    sharedPreferences.edit().remove("purchasedToken").commit();
                    sharedPreferences.edit().remove("orderId").commit();
                    sharedPreferences.edit().remove("purchasedTime").commit();
                    Toast.makeText(ConvertRewards.this, "Done", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ConvertRewards.this, Payout.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(ConvertRewards.this, "Convert the Money first!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        mBillingClient.consumeAsync(purchasetoken,listener);
    }
});


    }

    /**
     * Consume results go to the local listener passed to consumeAsync in the con button handler,
     * so this interface method does not handle them.
     */
    @Override
    public void onConsumeResponse(int i, String s) {

    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, does nothing here: nothing is saved or
        // sent and no message is shown.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Every purchase writes the same three keys, so when several arrive only the last
            // one's values are kept.
            for (Purchase purchase : purchases) {
                editor.putString("purchasedToken", purchase.getPurchaseToken());
                editor.putString("orderId", purchase.getOrderId());
                editor.putString("purchasedTime", String.valueOf(purchase.getPurchaseTime()));
            }
            editor.apply();
            editor.commit();
            // Values are read back from preferences, so the request carries the just-saved
            // purchase along with the login details stored earlier.
            String phno = sharedPreferences.getString("mobileNo","");
            String countryName = sharedPreferences.getString("countryName","");
            String country_code = sharedPreferences.getString("countryCode","");
            String purchasedToken = sharedPreferences.getString("purchasedToken","");
            String orderId = sharedPreferences.getString("orderId","");
            String purchasedTime =  sharedPreferences.getString("purchasedTime","");
            // The amount label uses the spinner position at the time this callback runs, e.g.
            // position 3 sends "Rs.500".
            String amount = conversionList[productidposition];

            try {
                json.put("phoneNumber",phno);
                json.put("countryName",countryName);
                json.put("country_code",country_code);
                json.put("purchasedToken",purchasedToken);
                json.put("orderId", orderId);
                json.put("purchasedTime",purchasedTime);
                json.put("amount",amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts to the savePay path under the app_base_url resource through the shared Volley
            // queue.
            String url = getResources().getString(R.string.app_base_url)+"savePay";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, url, json, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A response without a boolean "success" field throws, which is only
                        // printed, so no toast appears.
                        if(response.getBoolean("success")){
                            Toast.makeText(ConvertRewards.this, "Your Payment has been Done ! Please Click Below On Payme", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(ConvertRewards.this, "Ops! Something Went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors only produce a toast; the purchase data stays in
                    // preferences for the con button.
                    Toast.makeText(ConvertRewards.this, "cannot find the detail!", Toast.LENGTH_SHORT).show();
                }
            });
            jsonObjectRequest.setTag(REQ_TAG);
            requestQueue.add(jsonObjectRequest);

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // This position drives both the SKU bought by the pay flow and the amount label sent to
        // the server.
        productidposition = position;
        Toast.makeText(this, "you have selected "+ conversionList[position], Toast.LENGTH_SHORT).show();
    }

    /**
     * With nothing selected, productidposition keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
