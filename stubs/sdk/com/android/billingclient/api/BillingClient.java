// Stand-in for Play Billing's BillingClient (library 1.x). There is no store here, so nothing is
// ever bought: queryPurchases answers OK with no purchases, and launchBillingFlow ends with
// USER_CANCELED. Only a test's own call, setOwnedForTest(sku), makes the client own an item:
// queryPurchases then lists it and a billing flow for it reports it purchased.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Set<String> ownedForTest = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** For tests only: the user owns this in-app item from now on. */
    public static void setOwnedForTest(String sku) {
        ownedForTest.add(sku);
    }

    /** For tests only: forget every item given with setOwnedForTest. */
    public static void clearOwnedForTest() {
        ownedForTest.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new StandInBillingClient(listener);
        }
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    static final class StandInBillingClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean ready;

        StandInBillingClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(final BillingClientStateListener stateListener) {
            // Setup finishes OK on the next main-looper turn with no service to bind; until that
            // runs, both calls below answer SERVICE_DISCONNECTED.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    stateListener.onBillingSetupFinished(BillingResponse.OK);
                }
            });
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
            final String sku = params.getSku();
            final boolean owned = sku != null && ownedForTest.contains(sku);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (owned) {
                        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchaseOf(sku)));
                    } else {
                        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                    }
                }
            });
            // The real client returns OK once the purchase screen is launched and reports the
            // outcome only to the listener; here the return value already tells it.
            return owned ? BillingResponse.OK : BillingResponse.USER_CANCELED;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
            List<Purchase> purchases = new ArrayList<>();
            // Any other type, such as subscriptions, gets OK with an empty list.
            if (SkuType.INAPP.equals(skuType)) {
                synchronized (ownedForTest) {
                    for (String sku : ownedForTest) purchases.add(purchaseOf(sku));
                }
            }
            return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
        }

        private static Purchase purchaseOf(String sku) {
            return new Purchase(sku, "TEST.ORDER." + Math.abs(sku.hashCode()), "test-token-" + sku, System.currentTimeMillis());
        }
    }
}
