package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad sizes, in dp: a is the standard banner, e the full-width one.
 */
public final class d {
    public static final d a = new d(320, 50);
    public static final d e = new d(-1, 50);

    final int width;
    final int height;

    private d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
