/*
 * Reads the dark theme flag from the default shared preferences, the same store SettingsActivity
 * writes.
 */
package com.talsatra.playertube.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The theme key every screen applies, from the settings screen's dark theme setting.
 */
public class ThemeUtils {
    public static final String PREF_DARK_THEME = "dark_theme";

    public static String getThemeKey(Context context) {
        boolean dark = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DARK_THEME, false);
        // Always one of two fixed strings; an unset preference gives light_theme.
        return dark ? "dark_theme" : "light_theme";
    }
}
