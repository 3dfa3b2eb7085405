/*
 * Contract for consent state. It reports the status and whether ads may be requested, and starts
 * an update that reports back through two callbacks: one for form dismissal and one that carries a
 * ConsentError.
 */
package consent;

import android.app.Activity;

public interface ConsentManager {
  enum ConsentStatus {
    UNKNOWN, NOT_REQUIRED, REQUIRED;
  }

  public interface ConsentFormDismissListener {
    void onConsentFormDismissed();
  }

  public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentError consentInformation);
  }

  ConsentStatus getConsentStatus();

  boolean isConsentFormAvailable();

  boolean canRequestAds();

  void requestConsentInfoUpdate(Activity activity, ConsentFormOptions consentRequest, ConsentFormDismissListener consentFormDismissListener, ConsentInfoUpdateListener consentInfoUpdateListener);
}
