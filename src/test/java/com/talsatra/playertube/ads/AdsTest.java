/*
 * Robolectric tests of the app's banner and interstitial ads, run against the ad stubs. Those
 * stubs post their load and click results to the main looper, so every step that triggers one is
 * followed by idle(). Connectivity picks the outcome: online, a stub banner loads, and goOffline()
 * clears the active network so later loads report failure. The tests check the player's banner
 * container, the flag saved when the cached banner is clicked offline, and that the interstitial
 * shows once and then reloads.
 */
package com.talsatra.playertube.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.a_2;
import com.talsatra.playertube.R;
import com.talsatra.playertube.TestState;
import com.talsatra.playertube.utils.AdConfig;
import com.talsatra.playertube.videoplayer.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestState.reset();
    }

    private static void idle() {
        // Runs every task already due on the main looper; the stub banner posts its load result,
        // so until this runs the listener has heard nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void goOffline() {
        // With no active network the stub's connectivity check returns false, so any load run
        // after this reports failure.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private VideoPlayerActivity startPlayer() {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(app, VideoPlayerActivity.class).putExtra("key_data_uri", "file:///sdcard/a.mp4")).setup().get();
        // Lets the load result posted during activity setup reach the player's listener.
        idle();
        return player;
    }

    @Test
    public void bannersShowOnceLoadedAndStayHiddenOffline() throws Exception {
        idle();
        LinearLayout container = startPlayer().findViewById(R.id.ll_ads_container_exit);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(BannerAds.getBanner(1), container.getChildAt(0));

        // The app's cached banner, opened while offline, stores the flag and warns.
        goOffline();
        // This banner loaded earlier while online, and going offline does not clear the stub's
        // loaded flag, so the click still posts its opened and closed callbacks.
        AdManager.getBanner().performClick();
        idle();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                new File(app.getFilesDir(), "io.paperdb/" + AdConfig.adsEnabledKey + ".pt")))) {
            assertEquals(true, in.readObject());
        }
        assertEquals(app.getString(R.string.msg_please_check_internet_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerStaysHiddenWhenItCannotLoad() {
        goOffline();

        VideoPlayerActivity player = startPlayer();

        assertEquals(View.GONE, player.findViewById(R.id.ll_ads_container_exit).getVisibility());
        // The player's BannerAds listener hears the failure and resumes the video.
        assertTrue(((VideoView) player.findViewById(R.id.video_view)).c());
    }

    @Test
    public void interstitialShowsOnceAndReloadsAfterClosing() {
        idle();
        // A one-element array, since the anonymous listener cannot change a local int.
        final int[] closed = {0};
        SecondInterstitial.setAdListener(new a_2() {
            @Override
            public void c() {
                closed[0]++;
            }
        });
        assertTrue(SecondInterstitial.isAdLoaded());

        SecondInterstitial.showIfLoaded();
        // The second call finds no loaded ad, so the close count below ends at 1, not 2.
        SecondInterstitial.showIfLoaded();
        assertFalse(SecondInterstitial.isAdLoaded());
        idle();

        assertEquals(1, closed[0]);
        assertTrue(SecondInterstitial.isAdLoaded());
    }
}
