package com.calvevex.swisstime_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. BoolPrefs reads and writes the same file.
 */
public class PreferenceUtil {

    static final String FILE_NAME = "swisstime_prefs";

    private PreferenceUtil() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
