/*
 * Stand-in for Google Mobile Ads: no ad service behind it, so no ad ever fills.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
