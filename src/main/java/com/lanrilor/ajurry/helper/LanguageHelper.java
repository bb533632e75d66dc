package com.lanrilor.ajurry.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {

    /**
     * Puts the locale into the resources' configuration, so text and the layout direction follow
     * it.
     */
    public static void changeAppLanguage(String language, Context context) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Lays the window out in the direction of the configured locale: right to left for Arabic.
     */
    public static void adjustLayoutDirection(Activity activity) {
        activity.getWindow().getDecorView().setLayoutDirection(activity.getResources().getConfiguration().getLayoutDirection());
    }
}
