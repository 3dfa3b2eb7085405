/*
 * Handles the offline dialog's retry button: dismisses the dialog, reruns the splash screen's
 * resume logic when online, and otherwise shows the dialog again.
 */
package com.zenroro.collage.photo.editor.frame;

import android.view.View;

import app.collage.data.AppUtils;
import app.collage.data.CollageCatalog;

class RetryClickListener implements View.OnClickListener {
    private final SplashScreenActivity activity;
    public RetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AppUtils.dismissDialogWithCheck(activity.dialog);
        if (CollageCatalog.isNetworkConnected(activity)) {
            // Calls onResume directly to repeat the consent request and the ad start.
            activity.onResume();
        } else {
            if (!activity.dialog.isShowing() && !activity.hostActivity.isFinishing()) activity.dialog.show();
        }
    }
}
