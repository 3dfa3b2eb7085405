package app.collage.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences, in one file. A key never written reads "0".
 */
public abstract class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("LoveCollagePrefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
