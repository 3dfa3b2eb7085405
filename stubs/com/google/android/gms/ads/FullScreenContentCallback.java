package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: callbacks of a full-screen ad, all empty by default. The
 * stand-in never shows an ad, so none is called.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
