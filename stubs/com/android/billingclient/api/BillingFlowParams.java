/* Stand-in for Play Billing 2.x (not served here): a billing service that answers unpaid. It connects, finds no purchases and no products, and its purchase flow never pays. */
package com.android.billingclient.api;

public final class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
