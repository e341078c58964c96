/*
 * Wraps a GestureDetector. onDown records where the touch started, a single tap is passed on, and
 * each scroll step hands onMove the total offset from that start point. The first move of a
 * gesture fixes its mode, which then holds until reset is called, so a swipe that starts sideways
 * keeps seeking even if it turns vertical. Volume and brightness are applied here directly and
 * then reported, while seeking is only reported.
 */
package com.talsatra.playertube.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Turns touches on the player into taps, volume (right half), brightness (left half) and seek
 * (horizontal) gestures.
 */
public class GestureHandler {

    public interface GestureListener {
        void onVolumeChanged(int amount);

        void onBrightnessChanged(int amount);

        void onSeekStart();

        void onSeekChanged(long movement_x, int change);

        void onTap();
    }

    /** A swipe across the whole screen width seeks this far. */
    private static final int FULL_WIDTH_SEEK_MS = 60000;

    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int SEEK = 3;

    private final Activity activity;
    private final GestureListener listener;
    private final AudioManager audioManager;
    private final GestureDetector detector;

    /**
     * Stays set across touches until reset; if the owner does not call reset when a touch ends,
     * the next gesture reuses the old mode and its old starting value.
     */
    private int mode = NONE;
    private float downX;
    private float downY;
    /**
     * Taken once, when the mode is chosen; each move adds the total offset to this value rather
     * than stepping from the last one.
     */
    private int startVolume;
    private float startBrightness;

    public GestureHandler(Activity activity, GestureListener listener) {
        this.activity = activity;
        this.listener = listener;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                downY = e.getY();
                // Returning true from onDown is what makes GestureDetector go on to report scrolls
                // and taps for this touch.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                GestureHandler.this.listener.onTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Uses e2 against the stored down point, not distanceX and distanceY, which are
                // deltas since the last scroll; dy is flipped so that an upward swipe is positive.
                onMove(e2.getX() - downX, downY - e2.getY());
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void reset() {
        mode = NONE;
    }

    /** dx grows to the right, dy upwards, both from where the touch went down. */
    private void onMove(float dx, float dy) {
        int width = DisplayUtils.getScreenWidth(activity);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        if (mode == NONE) {
            // Ties go to the vertical modes: dx 30 and dy 30 choose volume or brightness.
            if (Math.abs(dx) > Math.abs(dy)) {
                mode = SEEK;
                listener.onSeekStart();
            } else if (downX > width / 2f) {
                mode = VOLUME;
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                mode = BRIGHTNESS;
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                // A negative window brightness means the window follows the system setting, so
                // that 0 to 255 value, or 128 when it is missing, is scaled to 0..1; for example,
                // 204 gives 0.8.
                startBrightness = brightness >= 0 ? brightness : Settings.System.getInt(
                        activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
            }
        }
        if (mode == SEEK) {
            // The seek offset grows with dx: on a screen 1080 wide, dx 270 gives 270 * 60000 /
            // 1080 = 15000 ms, and a swipe to the left gives a negative offset.
            listener.onSeekChanged((long) dx, (int) (dx * FULL_WIDTH_SEEK_MS / width));
        } else if (mode == VOLUME) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A full screen height of upward travel adds max steps; with max 15, height 1920 and
            // dy 640, 640 * 15 / 1920 = 5, so volume 7 becomes 12, always clamped to 0..max.
            int volume = Math.max(0, Math.min(max, startVolume + Math.round(dy * max / height)));
            // Flags 0 change the volume without showing the system volume panel or playing a
            // sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            listener.onVolumeChanged(volume);
        } else {
            // A full screen height changes brightness by 1, clamped between 0.01 and 1; a start of
            // 0.5 with dy 480 of 1920 gives 0.75.
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness + dy / height));
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            activity.getWindow().setAttributes(attributes);
            // Reported as a percentage, so 0.75 becomes 75.
            listener.onBrightnessChanged(Math.round(brightness * 100));
        }
    }
}
