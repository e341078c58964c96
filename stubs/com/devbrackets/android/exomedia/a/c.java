package com.devbrackets.android.exomedia.a;

/**
 * Stand-in for ExoMedia's listener for playback errors.
 */
public interface c {
    boolean a(Exception e);
}
