/*
 * Receives the setup result for BillingManager.connect; on code 0 it marks the manager ready, then
 * applies owned purchases.
 */
package com.jaldelia.data

import com.android.billingclient.api.BillingClientStateListener

class BillingSetupListener internal constructor(private val manager: BillingManager) : BillingClientStateListener {

    override fun onBillingSetupFinished(responseCode: Int) {
        if (responseCode == 0) {
            manager.setReady(true)
            manager.onBillingReady()
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
