/*
 * One shared instance answers all consent queries from one flag, true at first and reset by each
 * requestConsentInfoUpdate to CollageCatalog's network check; offline, the failure listener gets
 * error code 2.
 */
package consentimpl;

import android.app.Activity;
import android.content.Context;

import app.collage.data.CollageCatalog;
import consent.ConsentError;
import consent.ConsentFormOptions;
import consent.ConsentManager;

/**
 * Stand-in for the consent SDK's internals. Consent is given while
 * nothing failed; an update asked while offline fails with an error and leaves ads not allowed;
 * online it gives consent, with privacy options REQUIRED.
 */
public class ConsentComponents implements ConsentManager {
    private static ConsentComponents instance;
    private final Context context;
    private final ConsentFormLoader formLoader = new ConsentFormLoader();
    private boolean consentGiven = true;

    private ConsentComponents(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConsentComponents get(Context context) {
        if (instance == null) {
            instance = new ConsentComponents(context);
        }
        return instance;
    }

    public ConsentManager getConsentManager() {
        return this;
    }

    public ConsentFormLoader getFormLoader() {
        return formLoader;
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return consentGiven ? ConsentStatus.REQUIRED : ConsentStatus.UNKNOWN;
    }

    @Override
    public boolean isConsentFormAvailable() {
        return consentGiven;
    }

    @Override
    public boolean canRequestAds() {
        return consentGiven;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentFormOptions options,
                                         ConsentFormDismissListener onSuccess, ConsentInfoUpdateListener onFailure) {
        consentGiven = CollageCatalog.isNetworkConnected(context);
        if (consentGiven) {
            onSuccess.onConsentFormDismissed();
        } else {
            onFailure.onConsentInfoUpdated(new ConsentError(2, "No internet connection."));
        }
    }
}
