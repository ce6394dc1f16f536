package com.example.todo.Activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies a language to the app's resources and remembers it for the next start.
 */
public class LocalizationHelper {
    /**
     * The key SplashScreenActivity reads the saved language from.
     */
    static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Saves the language code, applies its locale to the context's resources and returns a context
     * configured with it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
