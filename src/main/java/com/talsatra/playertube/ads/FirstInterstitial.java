/*
 * Creates one h through AdManager.newVideoAd on first call and keeps it in a static field; later
 * calls to loadAd reuse it. Its listener passes c() and a(int) on to adListener when one is set,
 * and after c() calls a(AdConfig.request) on the same object again.
 */
package com.talsatra.playertube.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.h;
import com.talsatra.playertube.App;
import com.talsatra.playertube.utils.AdConfig;

public class FirstInterstitial{

    private static h interstitialAd;
    private static a_2 adListener;

    public static void loadAd() {
        if (interstitialAd == null) {
            interstitialAd = AdManager.newVideoAd(App.getContext(), new a_2() {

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
                    if (adListener != null){
                        adListener.a(errorCode);
                    }
                }

                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }
}
