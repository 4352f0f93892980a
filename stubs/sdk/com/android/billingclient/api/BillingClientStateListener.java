// Stand-in for Play Billing's BillingClientStateListener (library 1.x).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
