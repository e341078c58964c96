package com.devbrackets.android.exomedia.a;

/**
 * Stand-in for ExoMedia's listener for buffer updates.
 */
public interface a_2 {
    void a(int percent);
}
