// Stand-in for Google Play Billing's BillingClient: only the members the app calls. It always
// answers unpaid: setup succeeds, every purchase flow answers ITEM_UNAVAILABLE and no purchase
// is ever reported. App code has no way to change that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers setup finished (OK) later on the main looper, as the real client answers asynchronously. */
    public void startConnection(final BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /** No product can be bought here: the flow never starts and the listener is never called. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    /**
     * Does nothing in this stub, unlike the real client, which closes its connection to the
     * billing service here.
     */
    public void endConnection() {
    }

    public static final class Builder {
        private Builder() {
        }

        /** The stand-in never reports purchases, so the listener is not kept. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
