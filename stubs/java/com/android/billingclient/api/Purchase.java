// Stand-in for Google Play Billing's Purchase: no members, since the stand-in never reports one.
package com.android.billingclient.api;

public final class Purchase {

    private Purchase() {
    }
}
