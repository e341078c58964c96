/*
 * Robolectric tests of the video player screen, driven through platform shadows. The ExoMedia
 * VideoView stub extends android.widget.VideoView, so ShadowVideoView can read the URI it was
 * given, set the duration, fire the prepared listener and report the stop state. Each test starts
 * the activity from one kind of intent and fakes preparation with prepare(). It then advances the
 * main looper clock so posted progress updates, hide timers and finish steps run. Gestures are
 * synthetic MotionEvent sequences sent to mTouchView, and dialogs are found through ShadowDialog.
 */
package com.talsatra.playertube.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talsatra.playertube.FakeMediaStore;
import com.talsatra.playertube.R;
import com.talsatra.playertube.TestState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestState.reset();
    }

    private static VideoPlayerActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before a test touches them.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private VideoPlayerActivity startStream() {
        // A start from key_data_uri; the asserts below show that key_data_name becomes the toolbar
        // title.
        return start(new Intent(app, VideoPlayerActivity.class)
                .putExtra("key_data_uri", "file:///sdcard/stream.mp4").putExtra("key_data_name", "Stream"));
    }

    /** The host's part: the platform's player reports the video prepared. */
    private static MediaPlayer prepare(VideoPlayerActivity activity, int durationMs) {
        // The stub wraps the activity's prepared listener, so invoking it stores this MediaPlayer,
        // starts playback and then calls the activity's callback. The duration is set first so
        // that callback can read it.
        ShadowVideoView video = shadowOf(activity.mVideoView);
        video.setDuration(durationMs);
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        // Zero runs only tasks already due, without moving the clock.
        idle(Duration.ZERO);
        return player;
    }

    private static void idle(Duration duration) {
        // Moves the looper's fake clock forward by the duration and runs every task that falls due
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static int icon(ImageView view) {
        // Icons are compared by the drawable resource they were created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, float... points) {
        long down = SystemClock.uptimeMillis();
        // points holds x,y pairs. Three pairs send DOWN at the first, MOVE at the second and UP at
        // the last, timed +0, +20 and +40 ms. Two pairs give DOWN then UP, a tap. A single pair
        // gives only DOWN, since the i == 0 test comes first.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, action, points[i], points[i + 1], 0));
        }
    }

    @Test
    public void playsAListedVideoAndShowsItsProgress() {
        // The asserts below show the second argument becomes the title and the first is the URI
        // played.
        VideoInfo video = new VideoInfo("/sdcard/Movies/clip.mp4", "clip.mp4");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(app, VideoPlayerActivity.class).putExtra("key_data_videos", video)).setup();
        VideoPlayerActivity activity = controller.get();
        assertEquals("clip.mp4", activity.mToolbar.getTitle().toString());
        assertEquals("/sdcard/Movies/clip.mp4", shadowOf(activity.mVideoView).getVideoURIString());

        prepare(activity, 120000);
        assertEquals("02:00", activity.mTotal.getText().toString());
        assertEquals(R.drawable.ic_pause_white_72dp, icon(activity.mPlay));
        assertTrue(activity.mVideoView.c());
        assertEquals(View.GONE, activity.mProgress.getVisibility());

        activity.mVideoView.a(30000);
        // One second lets the posted progress update run; 30000 of 120000 ms is a quarter, which
        // the seek bar reads as 25.
        idle(Duration.ofSeconds(1));
        assertEquals("00:30", activity.mCurrent.getText().toString());
        assertEquals(25, activity.mSeekbar.getProgress());

        // After a pause and resume, the play button's playback shows its progress again.
        controller.pause().resume();
        activity.mPlay.performClick();
        activity.mVideoView.a(60000);
        idle(Duration.ofSeconds(1));
        assertEquals("01:00", activity.mCurrent.getText().toString());
    }

    @Test
    public void opensViewIntentsAndStreams() {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, "/sdcard/Movies/holiday.mp4");
        Uri uri = FakeMediaStore.install().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        VideoPlayerActivity viewed = start(new Intent(Intent.ACTION_VIEW, uri));
        assertEquals("holiday.mp4", viewed.mToolbar.getTitle().toString());
        // The title is set at once, but the URI reaches the video view only after the looper
        // advances; 350 ms is enough here.
        idle(Duration.ofMillis(350));
        assertEquals("/sdcard/Movies/holiday.mp4", shadowOf(viewed.mVideoView).getVideoURIString());

        // A link the media database has no row for plays from the link itself.
        VideoPlayerActivity file = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/trip.mp4")));
        assertEquals("trip.mp4", file.mToolbar.getTitle().toString());
        idle(Duration.ofMillis(350));
        assertEquals("file:///sdcard/Download/trip.mp4", shadowOf(file.mVideoView).getVideoURIString());

        VideoPlayerActivity stream = startStream();
        assertEquals("Stream", stream.mToolbar.getTitle().toString());
        // Unlike the view intents, a key_data_uri start sets the URI without any looper time.
        assertEquals("file:///sdcard/stream.mp4", shadowOf(stream.mVideoView).getVideoURIString());
    }

    @Test
    public void playButtonPausesWithTheAdOverlayAndCloseResumes() {
        VideoPlayerActivity activity = startStream();
        prepare(activity, 60000);

        // prepare() started playback, so this click pauses it.
        activity.mPlay.performClick();
        assertFalse(activity.mVideoView.c());
        assertEquals(R.drawable.ic_play_arrow_white_48dp, icon(activity.mPlay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ads).getVisibility());

        activity.findViewById(R.id.close_ads).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.view_ads).getVisibility());
        assertEquals(R.drawable.ic_pause_white_72dp, icon(activity.mPlay));
        assertTrue(activity.mVideoView.c());
    }

    @Test
    public void seekBarSeeksAndShowsBuffering() {
        VideoPlayerActivity activity = startStream();
        MediaPlayer player = prepare(activity, 120000);

        // fromUser is true, as for a drag; 25 percent of 120000 ms gives 30000, and the buffering
        // spinner becomes visible.
        shadowOf(activity.mSeekbar).getOnSeekBarChangeListener().onProgressChanged(activity.mSeekbar, 25, true);
        assertEquals(30000, activity.mVideoView.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.mProgress.getVisibility());

        // The stub sets its buffer listener on the prepared MediaPlayer, which is why prepare()
        // returns it. The platform field is read by reflection so an update can be fired directly.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player, 40);
        assertEquals(40, activity.mSeekbar.getSecondaryProgress());
    }

    @Test
    public void gesturesChangeVolumeBrightnessSeekAndControls() {
        VideoPlayerActivity activity = startStream();
        prepare(activity, 120000);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from volume 2 lets a rise be seen; flags 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        // An upward drag at x 250, from y 400 to 100, is expected to raise the volume and show the
        // new level in mInfoSwipe.
        touch(activity.mTouchView, 250, 400, 250, 300, 250, 100);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue("volume " + volume, volume > 2);
        assertEquals("" + volume, activity.mInfoSwipe.getText().toString());
        assertEquals(View.VISIBLE, activity.mInfoSwipe.getVisibility());

        float before = activity.getWindow().getAttributes().screenBrightness;
        // A downward drag at x 50 is expected to lower brightness into [0.01, 0.5), shown as a
        // rounded percent, so 0.3 would read 30.
        touch(activity.mTouchView, 50, 100, 50, 200, 50, 400);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue("brightness " + before + " -> " + brightness, brightness >= 0.01f && brightness < 0.5f);
        assertEquals("" + Math.round(brightness * 100), activity.mInfoSwipe.getText().toString());

        // A 160 px drag along y 200 is expected to seek forward 30 s from 0. The last pair
        // repeats, so the final MOVE and UP land on the same point.
        touch(activity.mTouchView, 50, 200, 130, 200, 210, 200, 210, 200);
        assertEquals(View.VISIBLE, activity.mTimeSeek.getVisibility());
        assertEquals("+00 : 30(00 : 30)", activity.mTimeSeek.getText().toString());
        assertEquals(30000, activity.mVideoView.getCurrentPosition());
        idle(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.mInfoSwipe.getVisibility());

        // Taps toggle the controls: the first hides them, the second shows the bottom and centre
        // bars, and five idle seconds hide them again.
        touch(activity.mTouchView, 100, 100, 100, 100);
        idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.mBottom.getVisibility());
        touch(activity.mTouchView, 100, 100, 100, 100);
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.mBottom.getVisibility());
        assertEquals(View.VISIBLE, activity.mCenter.getVisibility());
        idle(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.mBottom.getVisibility());
        assertEquals(View.GONE, activity.mCenter.getVisibility());
    }

    @Test
    public void backWhilePlayingAsksThenFinishesAfterTheInterstitial() {
        VideoPlayerActivity activity = startStream();
        prepare(activity, 60000);

        // While playing, back pauses and asks in a dialog; NEGATIVE resumes and keeps the activity
        // open.
        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(activity.mVideoView.c());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(activity.mVideoView.c());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The finish comes from posted work, so it shows only after the looper runs; the video is
        // stopped first.
        idle(Duration.ZERO);
        assertEquals(ShadowVideoView.STOP, shadowOf(activity.mVideoView).getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhilePausedShowsTheInterstitialAndFinishes() {
        VideoPlayerActivity activity = startStream();
        // Clears the latest dialog so the null check sees only this back press; prepare() was
        // never called, so nothing plays.
        ShadowDialog.reset();

        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        // The activity finishes only once the posted step runs.
        idle(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesWhenNoInterstitialIsLoaded() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        VideoPlayerActivity paused = startStream();
        // Offline, the banner's failure starts the video, so the play button pauses it.
        paused.mPlay.performClick();
        assertFalse(paused.mVideoView.c());
        // With no network, this back press finishes at once, without the looper time the online
        // case needs.
        paused.onBackPressed();
        assertTrue(paused.isFinishing());

        VideoPlayerActivity playing = startStream();
        // This second activity is playing, so even offline, back still asks first.
        prepare(playing, 60000);
        playing.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(playing.isFinishing());
    }
}
