package consentimpl;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentHelper;

/**
 * Stand-in for the consent SDK's internals: shows a loaded form and passes on its dismissal.
 */
public class ShowFormOnLoadListener implements ConsentHelper.FormLoadListener {
    private final Activity activity;
    private final ConsentForm.OnDismissedListener listener;

    public ShowFormOnLoadListener(Activity activity, ConsentForm.OnDismissedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFormLoaded(ConsentForm consentForm) {
        consentForm.show(activity, listener);
    }
}
