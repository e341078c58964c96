package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (the ad service is not rebuilt here): a() loaded,
 * a(int) failed with an error code, b() opened, c() closed.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
