/*
 * Starts the system equalizer panel, or the settings screen, from the given activity.
 */
package com.talsatra.playertube.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.RemoteException;

import com.talsatra.playertube.PlayerServiceHelper;
import com.talsatra.playertube.activities.SettingsActivity;

public class Navigator {
    /** Opens the system equalizer for the player service's audio session. */
    public static void openEqualizer(Activity activity) {
        // Stays ERROR_BAD_VALUE when no service is bound or the call fails, so the panel still
        // opens, just without a real session id.
        int sessionId = AudioEffect.ERROR_BAD_VALUE;
        try {
            if (PlayerServiceHelper.service != null) sessionId = PlayerServiceHelper.service.getAudioSessionId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        // Nothing here checks that an activity resolves the intent; with none installed,
        // startActivity throws ActivityNotFoundException, so callers can check first with
        // MusicUtils.canOpenEqualizer.
        activity.startActivity(effects);
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
