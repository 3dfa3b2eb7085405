/*
 * Launch screen that gates ad loading on consent and then hands off to MainActivity. Each onResume
 * asks ConsentManager for consent; handleConsentResult then starts ad loading, shows an offline
 * retry dialog, or moves on. startAdLoading runs once per instance: it starts a five-second
 * countdown and initializes the ads SDK on a worker thread before loading an interstitial and the
 * app-open ad. The countdown's end and the interstitial callbacks meet in showInterstitialOrMain
 * through the shared interstitialAd field.
 */
package com.zenroro.collage.photo.editor.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;
import consent.ConsentError;

/**
 * Waits for consent, then loads ads. It opens MainActivity when the interstitial is dismissed or
 * fails to show, when the countdown ends with none loaded, or at once when ads may not be requested
 * while online.
 */
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Alias of this that RetryClickListener reads for its isFinishing check.
     */
    Activity hostActivity = this;
    // Makes sure the countdown and ad loading are started only once.
    private final AtomicBoolean navigationStarted = new AtomicBoolean(false);
    Button retryButton;
    /**
     * Null until a consent error occurs while offline; the click listeners dismiss it and show it
     * again.
     */
    AlertDialog dialog;
    TextView closeButton;
    /**
     * Kept so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;

    private void startCountdown(long duration) {
        // Ticks are ignored; at the end it calls showInterstitialOrMain only if consent still
        // allows ads, and startAdLoading passes 5000 ms, so this comes about five seconds after
        // loading begins.
        countDownTimer = new CountDownTimer(duration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (ConsentManager.getInstance(SplashScreenActivity.this).canRequestAds()) {
                    showInterstitialOrMain();
                }
            }
        }.start();
    }

    private void startAdLoading() {
        // getAndSet returns the old value: the first caller sees false and continues, while later
        // calls from onResume or handleConsentResult return.
        if (navigationStarted.getAndSet(true)) return;
        startCountdown(5000L);
        // SDK initialization runs off the UI thread; the ad loads are posted back to it once
        // initialize returns.
        new Thread(this::initMobileAds).start();
    }

    private static void onInitComplete(InitializationStatus initializationStatus) {
    }

    private void showSplashAds() {
        loadInterstitialAd();
        ((MyApplication) getApplication()).loadAppOpenAd(this);
    }

    private void initMobileAds() {
        MobileAds.initialize(this, SplashScreenActivity::onInitComplete);
        runOnUiThread(this::showSplashAds);
    }

    private void handleConsentResult(ConsentError formError) {
        if (formError != null) {
            Log.w("SplashActivity", String.format("%s: %s",
                    formError.getErrorCode(), formError.getMessage()));

            ConsentManager consentManager = ConsentManager.getInstance(this);
            // The offline dialog appears only when ads cannot be requested and there is no
            // network.
            if (!consentManager.canRequestAds() && !CollageCatalog.isNetworkConnected(this)) {

                dialog = new AlertDialog.Builder(SplashScreenActivity.this).setView(R.layout.custom_dialog_internet).create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                if (!dialog.isShowing() && !hostActivity.isFinishing()) dialog.show();
                // A dialog never shown has no views to wire.
                if (!dialog.isShowing()) return;
                // A transparent window background lets only the custom layout's own drawing show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                retryButton = dialog.findViewById(R.id.btnretry);
                closeButton = dialog.findViewById(R.id.btnclose);
                retryButton.setOnClickListener(new RetryClickListener(this));
                closeButton.setOnClickListener(new CloseClickListener(this));
            }
        }

        // Runs whether or not there was an error; startAdLoading ignores a repeat call.
        if (ConsentManager.getInstance(this).canRequestAds()) {
            startAdLoading();
        } else if (CollageCatalog.isNetworkConnected(this)) {
            // Consent declined or its form failed while online: no ads, and no offline dialog.
            showInterstitialOrMain();
        }
    }

    private void showInterstitialOrMain() {
        // With an interstitial loaded, navigation waits for its dismissal or show failure.
        if (interstitialAd != null) {
            interstitialAd.show(SplashScreenActivity.this);
        } else {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash screen so Back does not return to it.
            finish();
        }
    }

    /**
     * Set when an interstitial loads and cleared on dismissal, failed show or failed load; null
     * sends showInterstitialOrMain straight to MainActivity.
     */
    InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        InterstitialAd.load(this, getResources().getString(R.string.main_screen_interstitial_placement), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        // With the field cleared, this call takes the MainActivity branch.
                        showInterstitialOrMain();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // After a failed load, the countdown's end opens MainActivity directly.
                interstitialAd = null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the fullscreen flag come before setContentView, which window features
        // require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consent is requested on every resume; handleConsentResult receives the outcome.
        ConsentManager.getInstance(this).requestConsent(this, this::handleConsentResult);
        // When consent already allows ads, loading starts without waiting for the callback.
        if (ConsentManager.getInstance(this).canRequestAds()) {
            startAdLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // A closed splash screen opens nothing when its countdown would have ended.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
