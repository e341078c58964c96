/*
 * Base screen that answers a() with the key from ThemeUtils.getThemeKey and, once created, points
 * the hardware volume keys at the music stream.
 */
package com.talsatra.playertube.activities;

import android.media.AudioManager;
import android.os.Bundle;

import com.talsatra.playertube.utils.ThemeUtils;

public class BaseActivity extends com.afollestad.appthemeengine.b_2 {

    @Override
    public String a() {
        return ThemeUtils.getThemeKey(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
