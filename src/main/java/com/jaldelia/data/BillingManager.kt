/*
 * Connects to Google Play Billing, unlocks the remove-ads item when the user already owns it or
 * buys it, and records that unlock in preferences. connect builds the client with this object as
 * its purchase listener and starts setup with a BillingSetupListener. When setup succeeds, that
 * listener sets the ready flag and starts the check of owned in-app purchases. launchPurchaseFlow
 * does nothing but show a message until the flag is set. New purchases arrive through
 * onPurchasesUpdated, which writes the same preference key.
 */
package com.jaldelia.data

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.jaldelia.activity.MainActivity
import com.jaldelia.activity.DialogUtils
import com.jaldelia.core.PreferenceHelper
import com.jaldelia.fragment.SettingsFragment

class BillingManager(act: MainActivity) : PurchasesUpdatedListener {
    private val activity: MainActivity = act
    private var billingClient: BillingClient? = null
    private var purchases: List<Purchase>? = null
    /**
     * Stays false until the setup listener reports success, and blocks launchPurchaseFlow until
     * then.
     */
    private var ready = false

    fun connect() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .build()

        // Setup runs asynchronously, so its result comes later through BillingSetupListener rather
        // than from this call.
        billingClient?.startConnection(BillingSetupListener(this))
    }

    fun onBillingReady() {
        grantOwnedPurchases()
    }

    // Applies the purchases the user already owns
    private fun grantOwnedPurchases() {
        val result = billingClient?.queryPurchases("inapp")

        if (result != null) {
            // The list is stored even when the response code is not OK, but it is only read below
            // when the code is 0.
            purchases = result.purchasesList
        }

        if (result != null && result.responseCode == 0) {
            if (purchases != null) {
                for (purchase in purchases!!) {
                    if (purchase.sku == MainActivity.removeAdsKey) {
                        PreferenceHelper.getInstance().putBoolean(activity, MainActivity.removeAdsKey, true)
                        // Here the settings screen is refreshed in place of hiding ads, whereas
                        // onPurchasesUpdated does both.
                        if (activity.mainFragment is SettingsFragment) {
                            (activity.mainFragment as SettingsFragment).refresh()
                        } else {
                            activity.hideAds()
                        }
                    }
                }
            }
        }
    }

    fun launchPurchaseFlow() {
        if (!ready) {
            DialogUtils.showMessage(activity, "Billing Client is not setup yet. Try Again.")
            return
        }
        // In-app items need no feature check ("inAppItemsOnVr" is a VR-only feature); the flow
        // itself answers BILLING_UNAVAILABLE (3) where billing is not supported.
        val purchaseParams = BillingFlowParams.newBuilder()
                .setSku(MainActivity.removeAdsKey)
                .setType("inapp")
                .build()

        val responseCode = billingClient?.launchBillingFlow(activity, purchaseParams)
        if (responseCode != null && responseCode == 3) {
            DialogUtils.showMessage(activity, "Billing is not supported on your device.")
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchaseList: List<Purchase>?) {
        // Codes other than 0, such as a cancelled purchase, change nothing, and purchases of other
        // SKUs are ignored.
        if (responseCode == 0 && purchaseList != null) {
            for (purchase in purchaseList) {
                if (purchase.sku == MainActivity.removeAdsKey) {
                    PreferenceHelper.getInstance().putBoolean(activity, MainActivity.removeAdsKey, true)
                    if (activity.mainFragment is SettingsFragment) {
                        (activity.mainFragment as SettingsFragment).refresh()
                    }
                    activity.hideAds()
                }
            }
        }
    }

    /**
     * BillingSetupListener sets this after setup returns response code 0.
     */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }
}
