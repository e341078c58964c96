package com.afollestad.appthemeengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;

/**
 * Stand-in for App Theme Engine's activity base: applies the theme of the key a() returns when the
 * screen is created, a dark AppCompat theme for the dark key and a light one for any other.
 */
public abstract class b_2 extends AppCompatActivity {
    public static final String DARK_KEY = "dark_theme";

    public abstract String a();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(DARK_KEY.equals(a()) ? R.style.Theme_AppCompat : R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
    }
}
