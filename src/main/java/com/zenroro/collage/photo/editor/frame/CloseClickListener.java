/*
 * Closes the splash screen's offline dialog and finishes the splash activity when the dialog's
 * close button is tapped.
 */
package com.zenroro.collage.photo.editor.frame;

import android.view.View;

import app.collage.data.AppUtils;

class CloseClickListener implements View.OnClickListener {
    private final SplashScreenActivity activity;
    public CloseClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AppUtils.dismissDialogWithCheck(activity.dialog);
        activity.finish();
    }
}
