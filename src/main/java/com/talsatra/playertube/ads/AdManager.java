/*
 * Builds ad views and ad objects set up with fixed ad unit ids and the shared AdConfig.request.
 * One banner of type e is created on first use and cached in a static field. The four factory
 * methods each create a fresh h for the given context, set its unit id and listener, then call
 * a(AdConfig.request); they differ only in the unit id string.
 */
package com.talsatra.playertube.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;
import com.talsatra.playertube.App;
import com.talsatra.playertube.R;
import com.talsatra.playertube.utils.AdConfig;
import com.talsatra.playertube.utils.NetworkUtils;
import com.talsatra.playertube.utils.ToastHelper;

import io.paperdb.Paper;

public class AdManager implements AdUnitIds {

    private static e bannerAd;

    /**
     * On each b() callback it writes true under the ads-enabled key through setAdsEnabled and,
     * when NetworkUtils reports no connection, shows the check-connection toast.
     */
    private static a_2 bannerListener = new a_2() {
        @Override
        public void b() {
            super.b();
            setAdsEnabled(true);
            if (!NetworkUtils.isConnected(App.getContext())){
                ToastHelper.showToast(R.string.msg_please_check_internet_connect);
            }
        }
    };

    private static boolean loaded = false;

    /**
     * Only forces the cached banner to be created; the returned view is discarded.
     */
    public static void loadBanner() {
        getBanner();
    }

    /**
     * The first call builds the banner with App.getContext() and sets size, unit id, visibility,
     * AdConfig.request and listener in that order; later calls return the same instance, and
     * Android lets a view have only one parent at a time.
     */
    public static e getBanner() {
        if (bannerAd == null) {
            bannerAd = new e(App.getContext());
            bannerAd.setAdSize(d.a);
            bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            bannerAd.setVisibility(View.VISIBLE);
            bannerAd.a(AdConfig.request);
            bannerAd.setAdListener(bannerListener);
        }
        return bannerAd;
    }

    /**
     * Returns a new object on every call and keeps no reference to it, so the caller must hold on
     * to it.
     */
    public static h newInterstitialAd(Context context, a_2 adListener) {
        h interstitialAd = new h(context);
        interstitialAd.a("ca-app-pub-0000000000000000/0000000004");
        interstitialAd.a(adListener);
        interstitialAd.a(AdConfig.request);
        return interstitialAd;
    }

    public static h newRewardedAd(Context context, a_2 adListener) {
        h interstitialAd = new h(context);
        interstitialAd.a("ca-app-pub-0000000000000000/0000000005");
        interstitialAd.a(adListener);
        interstitialAd.a(AdConfig.request);
        return interstitialAd;
    }

    public static h newAppOpenAd(Context context, a_2 adListener) {
        h appOpenAd = new h(context);
        appOpenAd.a("ca-app-pub-0000000000000000/0000000006");
        appOpenAd.a(adListener);
        appOpenAd.a(AdConfig.request);
        return appOpenAd;
    }

    public static h newVideoAd(Context context, a_2 adListener) {
        h videoAd = new h(context);
        videoAd.a("ca-app-pub-0000000000000000/0000000007");
        videoAd.a(adListener);
        videoAd.a(AdConfig.request);
        return videoAd;
    }

    /**
     * Writes the flag to Paper's default book under AdConfig.adsEnabledKey, replacing any earlier
     * value.
     */
    public static void setAdsEnabled(boolean enabled) {
        Paper.book().write(AdConfig.adsEnabledKey, enabled);
    }
}
