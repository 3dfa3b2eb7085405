package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: banner callbacks, all empty by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
