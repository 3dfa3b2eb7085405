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
import androidx.lifecycle.b_2;

import j4.g_2;
import j4.k_2;

import java.util.Date;

import l9.e_2;

import app.collage.data.ConsentManager;

/**
 * Tracks the started activity through activity callbacks and shows an app open ad from the
 * process-level onStart.
 */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    private void configureAds() {
        l9.b_2 config = new l9.b_2();
        config.c(10);
        config.d(3);
        // Uses the application context, so the configuration is not tied to any one activity.
        e_2.f().g(getApplicationContext(), config);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void a(LifecycleOwner owner) {
        b_2.d(this, owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void b(LifecycleOwner owner) {
        b_2.a(this, owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void d(LifecycleOwner owner) {
        b_2.c(this, owner);
    }

    public void loadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        b_2.b(this, owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onStop(LifecycleOwner owner) {
        b_2.f(this, owner);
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
        // While an ad is showing, started activities are ignored, so the tracked activity stays
        // the app's own.
        if (!this.appOpenAdManager.isShowingAd) {
            this.currentActivity = activity;
        }
    }

    @Override 
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().a(this);
        // Created here so onStart, onActivityStarted and loadAppOpenAd find it.
        this.appOpenAdManager = new AppOpenAdManager();
        x9.e_2.e(this, "00000000-0000-0000-0000-000000000000");
        configureAds();
        // Replacing the VM policy means exposing a file Uri is only detected here, instead of
        // throwing FileUriExposedException.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    // androidx.lifecycle.DefaultLifecycleObserver
    public void onStart(LifecycleOwner lifecycleOwner) {
        b_2.e(this, lifecycleOwner);
        Activity activity = this.currentActivity;
        // The splash screen loads and shows its own ads, so no app open ad is shown over it.
        if (!(activity instanceof SplashScreenActivity)) {
            this.appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    private class AppOpenAdManager {
        private l4.a_2 appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        private boolean isAdAvailable() {
            // An ad older than four hours counts as unavailable, which lets loadAd fetch a new
            // one.
            return this.appOpenAd != null && wasLoadedWithin(4L);
        }

        private void loadAd(Context context) {
            // Only one load runs at a time, and nothing is fetched while a fresh ad is held.
            if (this.isLoadingAd || isAdAvailable()) {
                return;
            }
            this.isLoadingAd = true;
            g_2 build = new g_2.a_2().g();
            l4.a_2.c(context, MyApplication.this.getString(R.string.admob_app_open_ads_placement), build, new l4.a_2.a_3() { 
                @Override
                public void b(Object ad) {
                    onAppOpenAdLoaded((l4.a_2) ad);
                }

                public void onAppOpenAdLoaded(l4.a_2 ad) {
                    AppOpenAdManager.this.appOpenAd = ad;
                    AppOpenAdManager.this.isLoadingAd = false;
                    // The load time is the start of the four-hour freshness window.
                    AppOpenAdManager.this.loadTime = new Date().getTime();
                    Log.d("AppOpenAdManager", "onAdLoaded.");
                }

                @Override 
                public void a(j4.l_2 loadAdError) {
                    // Clearing the flag lets the next showAd attempt reload.
                    AppOpenAdManager.this.isLoadingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.c());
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
            // A second request during a show is dropped, and its listener is never called.
            if (this.isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
            } else if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // With no ad, the listener runs at once. The reload uses the tracked activity, not
                // the passed one.
                onAdFinishedListener.onFinished();
                if (ConsentManager.getInstance(activity).canRequestAds()) {
                    loadAd(MyApplication.this.currentActivity);
                }
            } else {
                Log.d("AppOpenAdManager", "Will show ad.");
                this.appOpenAd.d(new k_2() { 
                    @Override
                    public void b() {
                        // The ad is cleared after one show, so the same object is never shown
                        // twice. A new one is preloaded.
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        onAdFinishedListener.onFinished();
                        if (ConsentManager.getInstance(activity).canRequestAds()) {
                            AppOpenAdManager.this.loadAd(activity);
                        }
                    }

                    @Override
                    public void c(j4.b_2 adError) {
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.c());
                        onAdFinishedListener.onFinished();
                        if (ConsentManager.getInstance(activity).canRequestAds()) {
                            AppOpenAdManager.this.loadAd(activity);
                        }
                    }

                    @Override 
                    public void e() {
                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
                // Set before showing so the ad's own activity start does not replace
                // currentActivity.
                this.isShowingAd = true;
                this.appOpenAd.e(activity);
            }
        }

        private boolean wasLoadedWithin(long numHours) {
            // For 4 hours the limit is 4 * 3600000 = 14,400,000 ms.
            return new Date().getTime() - this.loadTime < numHours * 3600000;
        }
    }

    public interface OnAdFinishedListener {
        void onFinished();
    }
}
