/*
 * Holds one static h, created on first need either by loadFirstAd through AdManager.newRewardedAd
 * or by loadSecondAd through AdManager.newAppOpenAd. Whichever runs first decides the kind, since
 * both skip creation once the field is set. After each c() callback, the listener tells adListener
 * and calls a(AdConfig.request) on the same object. showIfLoaded calls b() only when isAdLoaded
 * reports true.
 */
package com.talsatra.playertube.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.h;
import com.talsatra.playertube.App;
import com.talsatra.playertube.utils.AdConfig;

public class SecondInterstitial {

    private static h interstitialAd;
    private static a_2 adListener;

    public static void loadFirstAd() {
        if (interstitialAd == null) {
            interstitialAd = AdManager.newRewardedAd(App.getContext(), new a_2() {

                @Override
                public void c() {
                    super.c();
                    if (adListener != null){
                        adListener.c();
                    }
                    interstitialAd.a(AdConfig.request);
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                }

                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    public static void loadSecondAd() {
        if (interstitialAd == null) {
            interstitialAd = AdManager.newAppOpenAd(App.getContext(), new a_2() {

                @Override
                public void c() {
                    super.c();
                    if (adListener != null){
                        adListener.c();
                    }
                    interstitialAd.a(AdConfig.request);
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                }

                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    public static void setAdListener(a_2 adListener) {
        SecondInterstitial.adListener = adListener;
    }

    /**
     * Does nothing when isAdLoaded is false, although that check may create the object as a side
     * effect.
     */
    public static void showIfLoaded() {
        if (isAdLoaded()) {
            interstitialAd.b();
        }
    }


    /**
     * Returns whether the held object exists and its a() is true; when that is false it calls
     * loadFirstAd, which creates the object only if none exists yet.
     */
    public static boolean isAdLoaded() {
        boolean isLoaded = interstitialAd != null && interstitialAd.a();
        if (!isLoaded) {
            loadFirstAd();
        }
        return isLoaded;
    }
}
