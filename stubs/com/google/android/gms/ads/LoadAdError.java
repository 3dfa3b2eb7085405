package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: why an ad did not load. The stand-in answers every load with
 * no fill.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
