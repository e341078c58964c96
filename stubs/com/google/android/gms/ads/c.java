package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Google Mobile Ads' ad request: a load made with it succeeds when the device has a
 * network connection.
 */
public class c {

    /**
     * Only connectivity decides loads here, unlike real ad serving.
     */
    static boolean connected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
