package com.calvevex.swisstime_android.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources load in the saved language ("zh", "en", or "zh_TW").
 */
public class LocaleContextUtils {

    private LocaleContextUtils() {
    }

    /**
     * An empty language keeps the device language and returns context unchanged.
     */
    public static Context wrapContext(Context context, String language) {
        if (language == null || language.length() == 0) {
            return context;
        }
        String[] parts = language.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
