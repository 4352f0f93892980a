// Stand-in for Play Billing's BillingFlowParams (library 1.x).
package com.android.billingclient.api;

/**
 * Keeps the SKU type but has no getter for it, unlike the library's getSkuType.
 */
public class BillingFlowParams {
    private final String sku;
    private final String skuType;

    BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String sku;
        private String skuType;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
