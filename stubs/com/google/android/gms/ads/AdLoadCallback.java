package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: what a full-screen ad load answers. The stand-in answers every
 * load with onAdFailedToLoad (no fill).
 */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Answers the load with no fill on the main thread, as the SDK answers an unfilled request. */
    public static void answerNoFill(AdLoadCallback<?> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
