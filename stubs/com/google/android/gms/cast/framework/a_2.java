package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for the Google Cast framework's cast button setup: a click on the menu item starts a
 * session on the stand-in cast device when none is active and ends it otherwise.
 */
public class a_2 {
    public static MenuItem a(final Context context, Menu menu, int itemId) {
        MenuItem item = menu.findItem(itemId);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem clicked) {
                // A click toggles the session directly, with no device chooser dialog like the
                // Cast button shows.
                i.a(context).toggleSession();
                return true;
            }
        });
        return item;
    }
}
