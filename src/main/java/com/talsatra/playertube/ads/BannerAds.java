/*
 * Keeps one banner for each entry of AdUnitIds.adUnitIds, created on first use, and moves a banner
 * into a given container on demand. attachBanner detaches the banner from any previous parent,
 * then either reveals the container after 300 ms when that index has loaded before or calls
 * a(AdConfig.request) again. It then installs a fresh listener and adds the banner to the
 * container.
 */
package com.talsatra.playertube.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.talsatra.playertube.App;
import com.talsatra.playertube.R;
import com.talsatra.playertube.utils.AdConfig;
import com.talsatra.playertube.utils.NetworkUtils;
import com.talsatra.playertube.utils.ToastHelper;

public class BannerAds{
    private static a_2 adListener;

    public static void setAdListener(a_2 adListener) {
        BannerAds.adListener = adListener;
    }

    private static e[] bannerViews = new e[AdUnitIds.adUnitIds.length];
    /**
     * One flag per banner index, set to true by that banner's a() callback and never reset
     * afterwards.
     */
    private static boolean[] bannerLoaded = new boolean[]{false, false, false};

    /**
     * Builds every banner up front, so each one gets its first a(AdConfig.request) call from
     * getBanner.
     */
    public static void loadAllBanners(Context context) {
        for (int i = 0; i < AdUnitIds.adUnitIds.length; i++) {
            getBanner(i);
        }
    }

    /**
     * i must be a valid index into adUnitIds; any other value makes the array access throw
     * ArrayIndexOutOfBoundsException.
     */
    public static e getBanner(int i) {
        if (bannerViews[i] == null) {
            bannerViews[i] = new e(App.getContext());
            bannerViews[i].setAdSize(d.e);
            bannerViews[i].setAdUnitId(AdUnitIds.adUnitIds[i]);
            bannerViews[i].setVisibility(View.VISIBLE);

            bannerViews[i].a(AdConfig.request);
        }
        return bannerViews[i];
    }

    public static void showBanner(ViewGroup container) {
        // Always shows the banner at index 1, with the container GONE until the listener or the
        // delayed post makes it visible.
        attachBanner(container, 1, View.GONE);
    }


    /**
     * controlViewVisibility is the container visibility while waiting and after an a(int) failure;
     * with View.GONE, as showBanner passes, the container stays collapsed until a() fires or the
     * 300 ms post runs.
     */
    public static void attachBanner(ViewGroup container, int index, final int controlViewVisibility) {
        container.setVisibility(controlViewVisibility);
        e banner = getBanner(index);

        final ViewGroup bannerParent = (ViewGroup) banner.getParent();
        // A view can have only one parent, so the cached banner leaves its old container before
        // the addView at the end.
        if (bannerParent != null) { // neu da add banner
            bannerParent.removeView(banner);
        }

        if (bannerLoaded[index]) {
            // khong can load lai banner
            new Handler().postDelayed(() -> {
                container.setVisibility(View.VISIBLE);
            }, 300);
        } else {
            banner.a(AdConfig.request);
        }

        // Each attach replaces the listener, so callbacks update only the container this banner
        // was most recently added to.
        banner.setAdListener(new a_2() {
            @Override
            public void a(int errorCode) {
                super.a(errorCode);

                if (adListener != null){
                    adListener.a(errorCode);
                }
                container.setVisibility(controlViewVisibility);
            }

            @Override
            public void a() {
                super.a();
                bannerLoaded[index] = true;
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void b() {
                super.b();
                if (!NetworkUtils.isConnected(App.getContext())){
                    ToastHelper.showToast(R.string.msg_please_check_internet_connect);
                }
            }

            @Override
            public void c() {
                super.c();
                if (adListener != null){
                    adListener.c();
                }
            }
        });

        container.addView(banner);
    }


}
