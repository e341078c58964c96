/*
 * Keeps the running Application in a static field, so that code holding no context, such as the
 * toast helper, can still reach one. At start it sets up Paper storage before the ad loads begin.
 */
package com.talsatra.playertube;

import android.app.Application;
import android.content.Context;

import com.talsatra.playertube.ads.AdManager;
import com.talsatra.playertube.ads.BannerAds;
import com.talsatra.playertube.ads.FirstInterstitial;
import com.talsatra.playertube.ads.SecondInterstitial;
import com.talsatra.playertube.ads.ThirdInterstitial;

import io.paperdb.Paper;

public class App extends Application {
    private static App instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getContext returns this instance from here on; before
        // onCreate runs it returns null.
        instance = this;
        Paper.init(this);
        // Preloads the ads, so the player can show them once they have loaded.
        AdManager.loadBanner();
        BannerAds.loadAllBanners(this);
        FirstInterstitial.loadAd();
        SecondInterstitial.loadFirstAd();
        ThirdInterstitial.loadAd();
    }
}
