package com.afollestad.appthemeengine;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;

/**
 * Stand-in for App Theme Engine's menu tinting: tints the menu's icons white under the dark key,
 * black under any other.
 */
public class a_2 {
    public static void a(Activity activity, String key, Menu menu) {
        int color = b_2.DARK_KEY.equals(key) ? Color.WHITE : Color.BLACK;
        for (int index = 0; index < menu.size(); index++) {
            Drawable icon = menu.getItem(index).getIcon();
            if (icon != null) icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
