package com.devbrackets.android.exomedia.a;

/**
 * Stand-in for ExoMedia's listener for playback completion.
 */
public interface b_2 {
    void b();
}
