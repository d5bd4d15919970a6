package com.landarel.backgroundremover.naturephotoframe.classes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.utils.MyUtils;

/**
 * Base of the app's screens: the frames API address, the network check and the purchase flags.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs.
     */
    protected String URL_API;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super returns, so subclasses can use it anywhere in their own onCreate.
        URL_API = getString(R.string.frames_api_url);
        super.onCreate(savedInstanceState);
    }

    public boolean isNetworkConnected() {
        // Subclasses go through this, so the connection test lives in one place in MyUtils.
        return MyUtils.checkConnection(this);
    }

    /* Reads the "inAppPurchase" preferences file; a missing key means not purchased. */
    public boolean getPrefForInAPPPurchase(String key) {
        // Returns false when the key is missing, so nothing counts as purchased until written.
        return getSharedPreferences("inAppPurchase", MODE_PRIVATE).getBoolean(key, false);
    }

    /* Reads the "inAppPurchaseProVersion" preferences file; a missing key means not purchased. */
    public boolean getPrefForInAPPPurchaseProVersion(String key) {
        return getSharedPreferences("inAppPurchaseProVersion", MODE_PRIVATE).getBoolean(key, false);
    }
}
