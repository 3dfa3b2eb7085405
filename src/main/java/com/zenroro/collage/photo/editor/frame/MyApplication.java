/*
 * Tracks the foreground activity and shows an app-open ad each time the app as a whole returns to
 * the foreground, unless the splash screen is the recorded activity. onActivityStarted records the
 * activity, and the process-level onStart passes it to AppOpenAdManager. The manager holds at most
 * one ad, usable for four hours, and reloads after each dismissal or failed show when
 * ConsentManager allows ads. The first load comes from outside, through loadAppOpenAd.
 */
package com.zenroro.collage.photo.editor.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.onesignal.OneSignal;

import java.util.Date;

import l9.e_2;

import app.collage.data.ConsentManager;

public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Last activity started while no app-open ad was showing; onStart shows the ad on it, and
     * showAd uses it as the reload context when no ad is ready.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    /**
     * Passes a settings object with two values set to the l9 library's shared instance, together
     * with the application context.
     */
    private void configureAds() {
        l9.b_2 config = new l9.b_2();
        config.c(10);
        config.d(3);
        e_2.f().g(getApplicationContext(), config);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Entry point for the first load; the manager ignores it while a load is running or a fresh ad
     * is held.
     */
    public void loadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // While an app-open ad is up, activities started during it, such as the ad's own screen,
        // are not recorded, so currentActivity stays on the app screen beneath.
        if (!this.appOpenAdManager.isShowingAd) {
            this.currentActivity = activity;
        }
    }

    @Override 
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdManager = new AppOpenAdManager();
        OneSignal.initWithContext(this, "00000000-0000-0000-0000-000000000000");
        configureAds();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Called when the app as a whole comes to the foreground, after onActivityStarted has recorded
     * the activity; no ad is shown over the splash screen.
     */
    @Override
    // androidx.lifecycle.DefaultLifecycleObserver
    public void onStart(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        Activity activity = this.currentActivity;
        if (!(activity instanceof SplashScreenActivity)) {
            this.appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    /**
     * Owns the single app-open ad: loadAd fills it, showAd consumes it, and the flags keep loads
     * from overlapping and shows from stacking.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        /**
         * Set while a request is in flight so another loadAd returns early; cleared by either load
         * callback.
         */
        private boolean isLoadingAd = false;
        /**
         * True from just before show() until dismissal or a failed show; read by
         * onActivityStarted.
         */
        private boolean isShowingAd = false;
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Needs an ad and a load under four hours old: 4 × 3,600,000 = 14,400,000 ms, so an ad
         * loaded 14,399,999 ms ago counts and one loaded 14,400,000 ms ago does not.
         */
        private boolean isAdAvailable() {
            return this.appOpenAd != null && wasLoadedWithin(4L);
        }

        private void loadAd(Context context) {
            if (this.isLoadingAd || isAdAvailable()) {
                return;
            }
            this.isLoadingAd = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(context, MyApplication.this.getString(R.string.admob_app_open_ads_placement), adRequest, new AppOpenAd.AppOpenAdLoadCallback() { 
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenAdManager.this.appOpenAd = ad;
                    AppOpenAdManager.this.isLoadingAd = false;
                    AppOpenAdManager.this.loadTime = new Date().getTime();
                    Log.d("AppOpenAdManager", "onAdLoaded.");
                }

                @Override 
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Only the loading flag is reset, so a later loadAd may try again; any earlier
                    // ad is untouched.
                    AppOpenAdManager.this.isLoadingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                }
            });
        }

        private void showAdIfAvailable(Activity activity) {
            showAd(activity, new MyApplication.OnAdFinishedListener() { 
                    @Override
                    public void onFinished() {
                    }
                });
        }

        private void showAd(Activity activity, MyApplication.OnAdFinishedListener onAdFinishedListener) {
            // An ad already on screen is left alone, and the listener is not called.
            if (this.isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
            } else if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // With nothing to show, the listener is told at once, then a reload starts with
                // currentActivity as context if consent allows.
                onAdFinishedListener.onFinished();
                if (ConsentManager.getInstance(activity).canRequestAds()) {
                    loadAd(MyApplication.this.currentActivity);
                }
            } else {
                Log.d("AppOpenAdManager", "Will show ad.");
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() { 
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is single-use; clearing it first lets loadAd's availability
                        // check pass, so the reload below runs.
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        onAdFinishedListener.onFinished();
                        if (ConsentManager.getInstance(activity).canRequestAds()) {
                            AppOpenAdManager.this.loadAd(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onAdFinishedListener.onFinished();
                        if (ConsentManager.getInstance(activity).canRequestAds()) {
                            AppOpenAdManager.this.loadAd(activity);
                        }
                    }

                    @Override 
                    public void onAdShowedFullScreenContent() {
                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
                // Set before show so the ad screen's start does not replace currentActivity.
                this.isShowingAd = true;
                this.appOpenAd.show(activity);
            }
        }

        private boolean wasLoadedWithin(long numHours) {
            // Elapsed milliseconds since loadTime, compared with hours converted at 3,600,000 ms
            // per hour.
            return new Date().getTime() - this.loadTime < numHours * 3600000;
        }
    }

    /**
     * Notified when an ad flow ends: at once when no ad is ready, or after a dismissal or a failed
     * show.
     */
    public interface OnAdFinishedListener {
        void onFinished();
    }
}
