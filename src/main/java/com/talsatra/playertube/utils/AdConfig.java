/*
 * Holds one shared c instance and the ads_enabled key string as constants.
 */
package com.talsatra.playertube.utils;

import com.google.android.gms.ads.c;

public class AdConfig {
    public static final c request = new c();
    public static final String adsEnabledKey = "ads_enabled";
}
