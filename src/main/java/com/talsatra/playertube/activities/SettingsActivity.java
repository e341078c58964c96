/*
 * Shows one checkbox bound to the dark theme preference. It starts from the saved value, and each
 * toggle writes the new value at once. The running screen keeps its current theme.
 */
package com.talsatra.playertube.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsatra.playertube.R;
import com.talsatra.playertube.utils.ThemeUtils;

/**
 * Holds the theme setting; screens created afterwards apply it.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox darkTheme = findViewById(R.id.dark_theme);
        // Defaults to false when the preference was never set, matching ThemeUtils, so both agree
        // that unset means light.
        darkTheme.setChecked(preferences.getBoolean(ThemeUtils.PREF_DARK_THEME, false));
        darkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // screen started next already reads the new value.
                preferences.edit().putBoolean(ThemeUtils.PREF_DARK_THEME, checked).apply();
            }
        });
    }
}
