/*
 * Drives HomeActivity under Robolectric against the FakeMediaStore provider, a temporary folder
 * for media files, and the real PlayerService bound through the shadow application. Each test
 * inserts rows, starts the screen and checks what it shows or starts: the video list and panel,
 * event relaying, shuffle and the menu items, the theme setting, and the cast audio server. setUp
 * installs a fresh provider and makes async tasks run inline, and tearDown clears the statics
 * Robolectric carries between tests.
 */
package com.talsatra.playertube.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.talsatra.playertube.FakeMediaStore;
import com.talsatra.playertube.ITimberService;
import com.talsatra.playertube.PlayerService;
import com.talsatra.playertube.R;
import com.talsatra.playertube.TestState;
import com.talsatra.playertube.cast.CastManager;
import com.talsatra.playertube.fragments.QuickControlsFragment;
import com.talsatra.playertube.listeners.PlaybackListener;
import com.talsatra.playertube.videoplayer.VideoInfo;
import com.talsatra.playertube.videoplayer.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application instance Robolectric created for this test, the same one the activities and
     * the service run under.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaStore media;

    @Before
    public void setUp() {
        // A new provider for each test, so row ids count from 1 again; the error test relies on
        // its only song being id 1.
        media = FakeMediaStore.install();
        // Runs the quick controls task in step with the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Must run after every test; otherwise the next test would find this test's ads, cast
        // state and service still set.
        TestState.reset();
    }

    /**
     * Writes the bytes to a new file in the temporary folder and returns it; one byte is enough
     * for rows that only need a real path.
     */
    private File file(String name, byte[] bytes) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Inserts an audio row marked as music with the MIME type audio/mpeg, so shuffle selects it
     * and the cast server serves it with that type; the returned URI's last segment is its id.
     */
    private Uri song(String title, File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        return media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The host's part: binds the app's player service as Android would. */
    private PlayerService bindPlayerService() {
        // setupService runs onCreate, so the service's MediaPlayer exists before any binder call.
        PlayerService service = Robolectric.setupService(PlayerService.class);
        // Any bindService for PlayerService now connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(null));
        return service;
    }

    private HomeActivity start() {
        // setup takes the activity through create, start and resume, and idling the main looper
        // then runs work posted during startup, such as the quick controls task's completion.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Menu menu(HomeActivity activity) {
        // A fresh menu filled by the activity's own onCreateOptionsMenu, so findItem shows only
        // the items the activity chose to add.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void startListsVideosAndPlacesQuickControls() throws IOException {
        // Two video rows, each pointing at a real one-byte file.
        for (String name : new String[]{"first.mp4", "second.mkv"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file(name, new byte[1]).getPath());
            media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }

        HomeActivity activity = start();

        ListView list = activity.findViewById(R.id.video_list);
        // The list items are the two files in insertion order, shown as plain names.
        assertEquals(Arrays.asList("first.mp4", "second.mkv"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.quickcontrols_container) instanceof QuickControlsFragment);

        // Reads, by reflection, the listener the activity attached to the library layout, because
        // the layout keeps it in a field with no getter.
        PanelSlideListener panel = ReflectionHelpers.getField(activity.findViewById(R.id.sliding_layout), "mPanelSlideListener");
        View quickControls = QuickControlsFragment.quickControlsView;
        // Alpha is 1 minus the slide offset, so 0.25 gives 0.75.
        panel.onPanelSlide(quickControls, 0.25f);
        assertEquals(0.75f, quickControls.getAlpha(), 0.001f);
        // Fully expanded hides the controls at alpha 0, and collapsed shows them again at alpha 1.
        panel.onPanelExpanded(quickControls);
        assertEquals(0f, quickControls.getAlpha(), 0.001f);
        panel.onPanelCollapsed(quickControls);
        assertEquals(1f, quickControls.getAlpha(), 0.001f);

        // Clicking position 1 must start the player with that row's VideoInfo, checked here by its
        // path.
        shadowOf(list).performItemClick(1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("second.mkv", player.<VideoInfo>getParcelableExtra("key_data_videos").getPath());
    }

    @Test
    public void relaysServiceEventsToListeners() throws Exception {
        // Registered first, so that the bind the activity makes at start can succeed.
        PlayerService service = bindPlayerService();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // One count per callback: metachanged, refresh and playlistchanged.
        final int[] heard = new int[3];
        // A null listener must be accepted, and the relays that follow must not fail on it.
        activity.addListener(null);
        activity.addListener(new PlaybackListener() {
            public void onMetaChanged() { heard[0]++; }
            public void onRefresh() { heard[1]++; }
            public void onPlaylistChanged() { heard[2]++; }
        });
        try {
            activity.addListener(activity);
            fail("the activity must not listen to itself");
        } catch (UnsupportedOperationException expected) {
        }

        // Connecting relays one metadata change to the listeners, which is the count of 1 checked
        // next.
        activity.onServiceConnected(new ComponentName(app, PlayerService.class), service.onBind(null));
        assertEquals("service connection", 1, heard[0]);
        // Stopped and started again, the screen hears each broadcast once.
        controller.pause().stop().restart().resume();
        // Resuming relays one more metadata change, so the count goes from 1 to 2.
        assertEquals("resume", 2, heard[0]);
        for (String event : new String[]{"metachanged", "refresh", "playlistchanged"}) {
            // One broadcast of each kind, sent through the application just as the service sends
            // them.
            app.sendBroadcast(new Intent("com.example.player." + event));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The metadata count reaches 3 (connect, resume, broadcast) and the other two reach 1
        // each; a second registered receiver would have doubled the broadcast counts.
        assertEquals("[3, 1, 1]", Arrays.toString(heard));

        // A song the player cannot open ends in the trackerror toast.
        song("Broken", file("broken.mp3", new byte[1]));
        ((ITimberService) service.onBind(null)).open(new long[]{1}, 0);
        // Idling delivers the trackerror broadcast, and the activity turns it into a toast naming
        // the track's title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot play Broken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shuffleEqualizerSettingsAndHome() throws Exception {
        // Bound so that the shuffle has a service and the test can read that service's track name.
        PlayerService service = bindPlayerService();
        for (String title : new String[]{"Song A", "Song B"}) {
            Uri uri = song(title, file(title, new byte[1]));
            // Registers each song's URI as 60000 ms long with no preparation delay, so prepare
            // succeeds and completion comes a minute after start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        HomeActivity activity = start();
        // While nothing resolves the effects intent, the menu has no equalizer item.
        assertNull(menu(activity).findItem(R.id.action_equalizer));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_shuffle));
        // Advances the main looper clock a little, so the posted broadcasts run and the quick
        // controls update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        String first = ((ITimberService) service.onBind(null)).getTrackName();
        // Shuffle order is random, so the check accepts either song as the first.
        assertTrue(first, first.startsWith("Song "));
        TextView trackName = QuickControlsFragment.quickControlsView.findViewById(R.id.track_name);
        assertEquals(first, trackName.getText().toString());
        // The queue moves on when the song ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // At 61 s the 60 s first song has completed, and onCompletion has played the other song,
        // whose title the controls now show.
        assertEquals(first.equals("Song A") ? "Song B" : "Song A", trackName.getText().toString());

        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo equalizer = new ResolveInfo();
        equalizer.activityInfo = new ActivityInfo();
        equalizer.activityInfo.packageName = "com.android.fx";
        equalizer.activityInfo.name = "Equalizer";
        // Makes the package manager resolve the effects intent, so a menu built from now on
        // includes the equalizer item.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(effects, equalizer);
        // A new menu is built, because whether the equalizer item appears is decided when the menu
        // is created.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_equalizer));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, opened.getAction());
        // The panel must receive the service's real session id; getIntExtra returns its default
        // only if the extra is missing.
        assertEquals(((ITimberService) service.onBind(null)).getAudioSessionId(),
                opened.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -5));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings item starts SettingsActivity explicitly by class.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The home item, the up button, must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /**
     * Resolves isLightTheme in the activity's theme; nonzero data means a light theme.
     */
    private static boolean lightTheme(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void darkThemeSettingChangesTheAppliedTheme() {
        HomeActivity home = start();
        // With the preference unset, the theme is light, and both screens route the volume keys to
        // the music stream.
        assertTrue(lightTheme(home));
        assertEquals(AudioManager.STREAM_MUSIC, home.getVolumeControlStream());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(AudioManager.STREAM_MUSIC, settings.getVolumeControlStream());
        ((CheckBox) settings.findViewById(R.id.dark_theme)).performClick();

        // The box was clicked from unchecked to checked, so screens started afterwards, home and
        // settings alike, resolve a dark theme.
        assertFalse(lightTheme(start()));
        assertFalse(lightTheme(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
    }

    @Test
    public void castItemStartsAndEndsTheAudioServer() throws Exception {
        // Three known bytes, so the response body can be compared exactly.
        Uri uri = song("Cast me", file("cast.mp3", new byte[]{1, 2, 3}));
        HomeActivity activity = start();
        RoboMenuItem cast = (RoboMenuItem) menu(activity).findItem(R.id.media_route_menu_item);
        // The path is the row's id, taken from its URI's last segment, since CastManager reads the
        // id from the path.
        URL song = new URL("http://127.0.0.1:" + CastManager.PORT + "/" + uri.getLastPathSegment());

        // The first click must start a cast session, and with it the audio server on its fixed
        // port.
        cast.click();
        assertNotNull(activity.getCastSession());
        HttpURLConnection connection = (HttpURLConnection) song.openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("audio/mpeg", connection.getContentType());
            assertEquals("[1, 2, 3]", Arrays.toString(in.readAllBytes()));
        }
        // Only one row exists in this test, so id 99 has no row and must get 404.
        HttpURLConnection unknown = (HttpURLConnection) new URL("http://127.0.0.1:" + CastManager.PORT + "/99").openConnection();
        assertEquals(404, unknown.getResponseCode());

        // A second click ends the session, and the server must stop with it.
        cast.click();
        assertNull(activity.getCastSession());
        try {
            // Reading the stream makes the connection attempt, which a port with nothing listening
            // refuses with ConnectException.
            song.openConnection().getInputStream();
            fail("the server must stop with the session");
        } catch (ConnectException expected) {
        }
    }
}
