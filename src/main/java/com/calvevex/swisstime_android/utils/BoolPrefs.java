package com.calvevex.swisstime_android.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Flags and whole objects in the app's preference file, without a context at the call site:
 * BaseApplication hands in the application context at start. Objects are stored serialised.
 */
public class BoolPrefs {

    private static Context appContext;

    private BoolPrefs() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean getBoolean(String key) {
        return PreferenceUtil.prefs(appContext).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtil.prefs(appContext).edit().putBoolean(key, value).apply();
    }

    public static void saveObject(String key, Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        PreferenceUtil.prefs(appContext).edit()
                .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static Object readObject(String key) throws IOException, ClassNotFoundException {
        String stored = PreferenceUtil.prefs(appContext).getString(key, null);
        if (stored == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
