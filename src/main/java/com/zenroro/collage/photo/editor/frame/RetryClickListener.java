package com.zenroro.collage.photo.editor.frame;

import android.view.View;

import app.collage.data.AppUtils;
import util.NetworkChecker;

class RetryClickListener implements View.OnClickListener {
    private final SplashScreenActivity activity;
    public RetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Dismisses first. When online, it reruns onResume so consent is requested again;
        // otherwise the same dialog is reshown.
        AppUtils.dismissDialogWithCheck(activity.dialog);
        if (new NetworkChecker(activity).isConnected()) {
            activity.onResume();
        } else {
            if (!activity.dialog.isShowing() && !activity.hostActivity.isFinishing()) activity.dialog.show();
        }
    }
}
