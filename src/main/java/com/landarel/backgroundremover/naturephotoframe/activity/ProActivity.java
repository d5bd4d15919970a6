/*
 * Connects to Google Play Billing when created and disconnects when destroyed. purchaseFailed is
 * reached from two places. One is launchBillingFlow returning a non-OK code. The other is the
 * purchases listener receiving a non-OK code or no purchases.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.landarel.backgroundremover.naturephotoframe.R;

/**
 * The pro offer: a title, the benefits and a Buy button. A purchase that does not go through is
 * told to the user; this screen never writes a purchase flag.
 */
public class ProActivity extends AppCompatActivity {

    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);

        findViewById(R.id.iv_pro_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_pro_buy).setOnClickListener(v -> buy());

        billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, purchases) -> {
                    // A user who cancels the purchase also arrives here with a non-OK code, so
                    // that case shows the same failure toast.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                            || purchases == null || purchases.isEmpty()) {
                        purchaseFailed();
                    }
                })
                .build();
        // Both callbacks are empty, so the setup outcome is not recorded. buy does not wait for
        // the connection either. A tap before it is ready gets a non-OK code from
        // launchBillingFlow and shows the toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void buy() {
        BillingResult result = billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseFailed();
        }
    }

    private void purchaseFailed() {
        Toast.makeText(this, R.string.scr_pro_purchase_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // This ends the connection started in onCreate, so the client does not outlive the screen.
        billingClient.endConnection();
        super.onDestroy();
    }
}
