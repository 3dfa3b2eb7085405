package consentimpl;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the consent SDK's internals: this device's id, as test device lists name it.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
