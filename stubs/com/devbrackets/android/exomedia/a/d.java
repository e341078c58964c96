package com.devbrackets.android.exomedia.a;

/**
 * Stand-in for ExoMedia's listener for the video being prepared.
 */
public interface d {
    void c();
}
