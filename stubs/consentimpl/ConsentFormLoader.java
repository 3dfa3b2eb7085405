package consentimpl;

import android.app.Activity;
import android.app.AlertDialog;

import consent.ConsentForm;

/**
 * Stand-in for the consent SDK's form loader: the consent form is never needed (consent is given
 * by the stand-in), and the privacy options form is a plain dialog that dismisses with no error.
 */
public class ConsentFormLoader {
    public void load(ShowFormOnLoadListener onLoaded, ConsentForm.OnDismissedListener onError) {
        onLoaded.onFormLoaded((activity, listener) -> listener.onDismissed(null));
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Ads are personalised only with your consent.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> listener.onDismissed(null))
                .show();
    }
}
