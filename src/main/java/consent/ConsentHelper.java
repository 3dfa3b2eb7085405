/*
 * Static entry points for the consent flow. Each one looks up the shared components through
 * ConsentComponents for the given context, then either reports back at once or hands off to the
 * form loader.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import consentimpl.ConsentComponents;
import consentimpl.ConsentFormLoader;
import consentimpl.FormLoadChecks;
import consentimpl.ShowFormOnLoadListener;

public abstract class ConsentHelper {
  public static ConsentManager getConsentManager(Context context) {
    return ConsentComponents.get(context).getConsentManager();
  }

  public static void showConsentFormIfRequired(Activity context, final ConsentForm.OnDismissedListener dismissedListener) {
    // When ads can already be requested, the form is skipped and the listener is called at once
    // with a null argument, so the caller's continuation still runs.
    if (ConsentComponents.get(context).getConsentManager().canRequestAds()) {
      dismissedListener.onDismissed(null);
      return;
    }
    final ConsentFormLoader consentFormLoader = ConsentComponents.get(context).getFormLoader();
    FormLoadChecks.verify();
    // On success, ShowFormOnLoadListener, which also receives the dismissal listener, shows the
    // form. A load failure is passed straight to onDismissed.
    consentFormLoader.load(new ShowFormOnLoadListener(context, dismissedListener), dismissedListener::onDismissed);
  }

  public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnDismissedListener dismissedListener) {
    ConsentComponents.get(activity).getFormLoader().showPrivacyOptionsForm(activity, dismissedListener);
  }

  public interface ConsentInfoLoadListener {
    void onConsentInfoLoaded(ConsentInfo consentInformation);
  }

  public interface FormLoadListener {
    void onFormLoaded(ConsentForm consentForm);
  }
}
