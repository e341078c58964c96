/*
 * Shows a short toast from a string resource through the application context, so no activity is
 * needed.
 */
package com.talsatra.playertube.utils;

import android.widget.Toast;

import com.talsatra.playertube.App;

public class ToastHelper {
    public static void showToast(int messageRes) {
        Toast.makeText(App.getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }
}
