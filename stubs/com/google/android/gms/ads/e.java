package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner view: a placeholder that shows "Ad". A load reports a()
 * when the device is online, else a(2); a click on a loaded banner reports b() then c(). Callbacks
 * are posted, so a listener set right after the load still hears them.
 */
public class e extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private String adUnitId;
    private boolean loaded;

    public e(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFC107);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded) handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Here a click fires opened and closed together; a real AdView reports
                            // closed only after the user returns from the ad.
                            listener.b();
                            listener.c();
                        }
                    }
                });
            }
        });
    }

    public void setAdSize(d size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (size.width * density), (int) (size.height * density)));
    }

    public void setAdUnitId(String adUnitId) {
        // A load here never reads the id, while a real AdView must have one set before it loads.
        this.adUnitId = adUnitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(c request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = c.connected(getContext());
                if (listener == null) return;
                if (loaded) listener.a();
                else listener.a(2);
            }
        });
    }
}
