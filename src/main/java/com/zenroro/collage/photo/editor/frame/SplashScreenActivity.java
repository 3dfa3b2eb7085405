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

import com.google.android.gms.ads.MobileAds;

import j4.k_2;
import j4.l_2;

import java.util.concurrent.atomic.AtomicBoolean;

import app.collage.data.ConsentManager;
import util.NetworkChecker;

/**
 * Waits for consent, then loads ads. It opens MainActivity when the interstitial is dismissed, or
 * when the countdown ends with none loaded.
 */
public class SplashScreenActivity extends AppCompatActivity {
    Activity hostActivity = this;
    // Makes sure the countdown and ad loading are started only once.
    private final AtomicBoolean navigationStarted = new AtomicBoolean(false);
    Button retryButton;
    AlertDialog dialog;
    TextView closeButton;

    private void startCountdown(long duration) {
        // Ticks every second but does nothing on them. The end navigates only if consent allows
        // ads.
        new CountDownTimer(duration, 1000L) {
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
        // onResume and the consent callback both call this, so getAndSet keeps it to a single run.
        if (navigationStarted.getAndSet(true)) return;
        startCountdown(5000L);
        // Initialization runs on a worker thread, and the loads are posted back to the UI thread.
        new Thread(this::initMobileAds).start();
    }

    private static void onInitComplete(p4.b_2 initializationStatus) {
    }

    private void showSplashAds() {
        loadInterstitialAd();
        ((MyApplication) getApplication()).loadAppOpenAd(this);
    }

    private void initMobileAds() {
        MobileAds.a(this, SplashScreenActivity::onInitComplete);
        // Loads start as soon as the call returns, without waiting for onInitComplete.
        runOnUiThread(this::showSplashAds);
    }

    private void handleConsentResult(h7.e_2 formError) {
        if (formError != null) {
            Log.w("SplashActivity", String.format("%s: %s",
                    formError.a(), formError.b()));

            ConsentManager consentManager = ConsentManager.getInstance(this);
            // The offline dialog appears only when ads are not allowed and there is no connection.
            if (!consentManager.canRequestAds() && !new NetworkChecker(this).isConnected()) {

                dialog = new AlertDialog.Builder(SplashScreenActivity.this).n(R.layout.custom_dialog_internet).a();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Showing a dialog on a finishing activity is avoided.
                if (!dialog.isShowing() && !hostActivity.isFinishing()) dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                retryButton = dialog.findViewById(R.id.btnretry);
                closeButton = dialog.findViewById(R.id.btnclose);
                retryButton.setOnClickListener(new RetryClickListener(this));
                closeButton.setOnClickListener(new CloseClickListener(this));
            }
        }

        // Checked even after a form error, so existing consent still lets ads load.
        if (ConsentManager.getInstance(this).canRequestAds()) {
            startAdLoading();
        }
    }

    private void showInterstitialOrMain() {
        // With an interstitial loaded, navigation waits for its dismissal callback.
        if (interstitialAd != null) {
            interstitialAd.e(SplashScreenActivity.this);
        } else {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    w4.a_2 interstitialAd;

    public void loadInterstitialAd() {
        w4.a_2.b(this, getResources().getString(R.string.main_screen_interstitial_placement), new j4.g_2.a_2().g(), new w4.b_2() {
            @Override
            public void b(Object ad) {
                onAdLoaded((w4.a_2) ad);
            }

            public void onAdLoaded(w4.a_2 ad) {
                // A load failure leaves this null, so the countdown end opens MainActivity
                // directly.
                interstitialAd = ad;
                interstitialAd.c(new k_2() {
                    @Override
                    public void b() {
                        interstitialAd = null;
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void c(j4.b_2 adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void e() {
                    }
                });
            }

            @Override
            public void a(l_2 loadAdError) {
                interstitialAd = null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consent is requested on every resume, including the one triggered by the retry button.
        ConsentManager.getInstance(this).requestConsent(this, this::handleConsentResult);
        if (ConsentManager.getInstance(this).canRequestAds()) {
            startAdLoading();
        }
    }
}
