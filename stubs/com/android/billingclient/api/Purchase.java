// Stand-in for Google Play billing (not served by any registry here): a store where nothing has been paid.
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;

    Purchase(String purchaseToken, String orderId, long purchaseTime) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
