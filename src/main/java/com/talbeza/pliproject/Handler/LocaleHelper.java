package com.talbeza.pliproject.Handler;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language kept in the preferences to an activity's base context. An empty language
 * keeps the device's own.
 */
public class LocaleHelper {

    public static Context onAttach(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
