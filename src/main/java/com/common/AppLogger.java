/*
 * Sends debug messages, and exceptions with their message and stack trace, to Android's log under
 * one fixed tag.
 */
package com.common;

import android.util.Log;

/**
 * Writes the app's messages and caught exceptions to Android's log.
 */
public class AppLogger {
    private static final String TAG = "PlayerTube";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
