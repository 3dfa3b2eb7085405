package app.collage.data;

import android.app.Activity;
import android.content.Context;

import consent.ConsentDialog;
import consent.ConsentError;
import consent.ConsentFormOptions;
import consent.ConsentHelper;

/**
 * Singleton class to handle consent management: requesting consent,
 * checking whether ads can be requested, and showing privacy options.
 */
public final class ConsentManager {

    private static ConsentManager instance;
    private final consent.ConsentManager consentInformation;

    /**
     * Private constructor to enforce singleton pattern.
     *
     * @param context Context
     */
    private ConsentManager(Context context) {
        consentInformation = ConsentHelper.getConsentManager(context);
    }

    /**
     * Returns the singleton instance of ConsentManager.
     * Creates a new instance if one does not exist.
     *
     * @param context Context
     * @return ConsentManager singleton instance
     */
    public static ConsentManager getInstance(Context context) {
        // Only the first caller's context reaches ConsentHelper; contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * Returns whether ads can be requested.
     *
     * @return whether the underlying consent information allows ad requests
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Requests a consent information update.
     * On success, shows the consent form if required.
     *
     * @param activity Activity context for showing consent forms
     * @param callback Callback to be invoked with consent result
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {
        ConsentFormOptions options = new ConsentFormOptions.ConsentFormOptionsBuilder()
                .build();

        // Both the failure path and the form path end in the same callback. The caller tells them
        // apart only by the error it receives.
        consentInformation.requestConsentInfoUpdate(
                activity,
                options,
                () -> loadConsentForm(activity, callback),
                error -> invokeCallbackOnError(callback, error)
        );
    }

    /**
     * Loads and shows the consent form if required.
     *
     * @param activity Activity context
     * @param callback Callback to be invoked with result
     */
    private static void loadConsentForm(Activity activity, ConsentCallback callback) {
        ConsentHelper.showConsentFormIfRequired(activity, error -> invokeCallback(callback, error));
    }

    /**
     * Helper method to invoke callback on error.
     *
     * @param callback Callback instance
     * @param error    ConsentError instance
     */
    private static void invokeCallbackOnError(ConsentCallback callback, ConsentError error) {
        callback.onConsentResult(error);
    }

    /**
     * Helper method to invoke callback with result.
     *
     * @param callback Callback instance
     * @param error    ConsentError instance
     */
    private static void invokeCallback(ConsentCallback callback, ConsentError error) {
        callback.onConsentResult(error);
    }

    /**
     * Checks if the privacy options form is required.
     *
     * @return true if privacy options form should be shown
     */
    public boolean isPrivacyOptionsRequired() {
        // True only for the REQUIRED status; every other status returns false.
        return consentInformation.getConsentStatus() == consent.ConsentManager.ConsentStatus.REQUIRED;
    }

    /**
     * Shows the privacy options form.
     *
     * @param activity Activity context
     * @param callback Callback to be invoked with error (if any)
     */
    public void showPrivacyOptionsForm(Activity activity, ConsentDialog.ErrorCallback callback) {
        ConsentHelper.showPrivacyOptionsForm(activity, callback);
    }

    /**
     * Callback interface for consent request results.
     */
    public interface ConsentCallback {
        /**
         * Called when consent request completes.
         *
         * @param error ConsentError passed on from the consent flow
         */
        void onConsentResult(ConsentError error);
    }

}
