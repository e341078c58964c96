package com.devbrackets.android.exomedia.a;

/**
 * Stand-in for ExoMedia's listener for seek completion.
 */
public interface e {
    void a();
}
