/*
 * Checks whether any installed activity handles the audio effect panel intent, so a caller can
 * hide an equalizer option that would have nowhere to go.
 */
package com.talsatra.playertube.utils;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class MusicUtils {
    /** Whether an activity answers the system's audio-effect control panel intent. */
    public static boolean canOpenEqualizer(Context context) {
        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        return effects.resolveActivity(context.getPackageManager()) != null;
    }
}
