// Stand-in for Google Play Billing's BillingFlowParams: an empty request built by newBuilder().build().
package com.android.billingclient.api;

public final class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
