/*
 * Wraps one private SharedPreferences file: strings are read and written by key, and a string list
 * is kept as the JSON array text of a single string value, so getString on a list key returns that
 * text. Writes use apply(), so they are stored in the background.
 */
package app.collage.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's string preferences, in one file. A key never written reads "0"; a list never
 * written reads empty.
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

    public static void saveStringList(Context context, List<String> list, String key) {
        // For example, the list a, b is stored as the text ["a","b"].
        putString(context, key, new JSONArray(list).toString());
    }

    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
