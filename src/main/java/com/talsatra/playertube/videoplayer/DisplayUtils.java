/*
 * Reads the width in pixels of the device's default display.
 */
package com.talsatra.playertube.videoplayer;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth;
		// From API 17 getRealSize gives the full physical width, system bars included; older
		// versions fall back to getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			display.getRealSize(size);
			screenWidth = size.x;
		} else {
			screenWidth = display.getWidth();
		}

		return screenWidth;
	}
}
