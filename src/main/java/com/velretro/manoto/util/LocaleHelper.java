/*
 * Keeps the app language in the default shared preferences and returns a Context whose resources
 * use it. Only English and Persian are supported: any other saved code maps to Persian, which is
 * also the default when nothing is saved. On Android N and later a new configuration Context is
 * created, while older versions update the given Context's resources in place.
 */
package com.velretro.manoto.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.velretro.manoto.data.local.AppPreferences;

import java.util.Locale;

/** Simple method to persist the selected language as a global app preference and create/modify Context to use the chosen locale. */
public class LocaleHelper {

    public static final Locale PERSIAN = new Locale("fa");
    public static final Locale ENGLISH = Locale.ENGLISH;

    public static Context applyLanguage(Context context, String language) {
        return persistAndApplyLanguage(context, language);
    }

    public static Context applySavedLanguage(Context context) {
        String language = getSavedLanguage(context, null);
        // With no saved value, Persian is both saved and applied.
        return persistAndApplyLanguage(context, language != null ? language : PERSIAN.getLanguage());
    }

    private static String getSavedLanguage(Context context, String defaultValue) {
        SharedPreferences preferences = AppPreferences.getDefaultPreferences(context);
        // saveLanguage writes the same key.
        return preferences.getString("LocaleHelper.Selected.Language", defaultValue);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences preferences = AppPreferences.getDefaultPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LocaleHelper.Selected.Language", language);
        // apply() writes asynchronously, so later reads in this process see the value at once even
        // if it is not on disk yet.
        editor.apply();
    }

    public static String getSavedLanguageOrDefault(Context context) {
        return getSavedLanguage(context, PERSIAN.getLanguage());
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, Locale locale) {
        // This also changes the process-wide default locale, which affects default-locale
        // formatting elsewhere.
        Locale.setDefault(locale);

        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        // Returns a new Context and leaves the passed one unchanged, so callers must use the
        // result.
        return context.createConfigurationContext(configuration);
    }

    public static Context persistAndApplyLanguage(Context context, String language) {
        // The raw code is stored even when it is unknown; for example "de" is saved but Persian is
        // applied.
        saveLanguage(context, language);

        Locale locale;
        if (language.equals(ENGLISH.getLanguage())) {
            locale = ENGLISH;
        } else {
            locale = PERSIAN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, locale);
        } else {
            return applyLocaleLegacy(context, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static Context applyLocaleLegacy(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

}
