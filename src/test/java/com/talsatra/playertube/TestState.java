/*
 * Holds one static helper that tests call after each test.
 */
package com.talsatra.playertube;

import com.google.android.gms.cast.framework.i;
import com.talsatra.playertube.ads.AdManager;
import com.talsatra.playertube.ads.BannerAds;
import com.talsatra.playertube.ads.FirstInterstitial;
import com.talsatra.playertube.ads.SecondInterstitial;
import com.talsatra.playertube.ads.ThirdInterstitial;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

public class TestState {
    /**
     * Robolectric keeps static fields from test to test: clears the app's ad, cast and service
     * state, so the next test's app start builds them again on its own context, and lets clicks
     * through the bound click listeners again.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(AdManager.class, "bannerAd", null);
        ReflectionHelpers.setStaticField(BannerAds.class, "adListener", null);
        // Replaced with new three-slot arrays, all null and all false, rather than with null, so
        // the fields keep their shape.
        ReflectionHelpers.setStaticField(BannerAds.class, "bannerViews", new com.google.android.gms.ads.e[3]);
        ReflectionHelpers.setStaticField(BannerAds.class, "bannerLoaded", new boolean[3]);
        // The three classes share the same two field names, so one loop clears all of them.
        for (Class<?> ad : new Class<?>[]{FirstInterstitial.class, SecondInterstitial.class, ThirdInterstitial.class}) {
            ReflectionHelpers.setStaticField(ad, "interstitialAd", null);
            ReflectionHelpers.setStaticField(ad, "adListener", null);
        }
        // Clears the static instance field of i.
        ReflectionHelpers.setStaticField(i.class, "instance", null);
        PlayerServiceHelper.service = null;
        // A click can leave this static flag false until a post to the main looper runs, and a
        // test may end before that post runs, so it is set true again here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
