package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' interstitial ad. A load reports a() when the device is online,
 * else a(2); showing a loaded ad reports b() opened then c() closed, and uses the ad up. Callbacks
 * are posted.
 */
public class h {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private String adUnitId;
    private boolean loaded;

    public h(Context context) {
        this.context = context;
    }

    /**
     * The unit id is stored but never read, so a load never depends on it.
     */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and no network call is made; success or failure comes only from
     * c.connected(context).
     */
    public void a(c request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = c.connected(context);
                if (listener == null) return;
                if (loaded) listener.a();
                else listener.a(2);
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b();
                    listener.c();
                }
            }
        });
    }
}
