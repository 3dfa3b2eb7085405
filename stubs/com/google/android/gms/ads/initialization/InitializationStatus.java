package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads: the state of the adapters after initialize (none here).
 */
public class InitializationStatus {
}
