package x9;

import android.content.Context;

/**
 * Stand-in for the push notifications SDK (OneSignal-like, not served; obfuscated names only in
 * the first commit): e(Context, appId) initializes it, which here only keeps the app id.
 */
public final class e_2 {
    private static String appId;

    private e_2() {
    }

    public static void e(Context context, String id) {
        appId = id;
    }
}
