package consent;

import android.app.Activity;

/**
 * Stand-in part of the consent SDK: a consent form, told when it is dismissed (error null when
 * all went well).
 */
public interface ConsentForm {
    void show(Activity activity, OnDismissedListener listener);

    interface OnDismissedListener {
        void onDismissed(ConsentError error);
    }
}
