/*
 * Three banner unit ids; BannerAds caches one banner per index.
 */
package com.talsatra.playertube.ads;

public interface AdUnitIds {
    String[] adUnitIds = new String[]{"ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002", "ca-app-pub-0000000000000000/0000000003"};
}
