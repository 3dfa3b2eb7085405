package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads: the state of the ad adapters after initialization (none here).
 */
public class InitializationStatus {
}
