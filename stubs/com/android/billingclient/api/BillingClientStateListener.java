// Stand-in for Google Play billing (not served by any registry here): a store where nothing has been paid.
package com.android.billingclient.api;


public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
