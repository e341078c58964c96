/*
 * Owns one MediaPlayer for the life of the service. A binder call to open replaces the queue and
 * starts the given index, and each completion moves on by one until the queue ends, where playback
 * stops. Every play resets the player and prepares it synchronously. A track that fails sends
 * trackerror with its title instead of metachanged.
 */
package com.talsatra.playertube;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

/**
 * Plays a queue of MediaStore audio ids with MediaPlayer, moving to the next when one completes,
 * and tells MainActivity through the com.example.player.* broadcasts.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {
    private MediaPlayer player;
    /**
     * Starts empty, so the length check in onCompletion holds before any open.
     */
    private long[] queue = new long[0];
    /**
     * Index of the track last started, even if that track failed to play.
     */
    private int position;
    private String trackName;

    private final IBinder binder = new ITimberService.Stub() {
        @Override
        public void open(long[] list, int position) {
            queue = list;
            sendBroadcast(new Intent("com.example.player.playlistchanged"));
            // The index is not checked here; one outside the list throws from queue[position] in
            // play, before the try.
            play(position);
        }

        @Override
        public int getAudioSessionId() {
            // The player exists from onCreate onwards, so this returns the session of that same
            // player across tracks.
            return player.getAudioSessionId();
        }

        @Override
        public String getTrackName() {
            return trackName;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After the last track nothing is started, so the player stays completed; for example, a
        // queue of 2 stops once index 1 ends.
        if (position + 1 < queue.length) play(position + 1);
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    private void play(int position) {
        this.position = position;
        // The MediaStore row URI for the id; for example, id 7 gives EXTERNAL_CONTENT_URI with /7
        // appended.
        Uri track = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queue[position]);
        // Read before the try so the error broadcast can name the track; it is null when the row
        // is missing.
        trackName = readTitle(track);
        try {
            // MediaPlayer accepts setDataSource only in the idle state, so the previous track must
            // be reset first.
            player.reset();
            player.setDataSource(this, track);
            // prepare blocks the calling thread until the source is ready, or throws if it cannot
            // be opened.
            player.prepare();
            player.start();
            sendBroadcast(new Intent("com.example.player.metachanged"));
        } catch (Exception e) {
            // Any failure in the four player steps ends here; position still points at the failed
            // track and no completion will follow.
            sendBroadcast(new Intent("com.example.player.trackerror").putExtra("trackname", trackName));
        }
    }

    private String readTitle(Uri track) {
        try (Cursor cursor = getContentResolver().query(track, new String[]{MediaStore.Audio.Media.TITLE}, null, null, null)) {
            // Null when the provider gives no cursor or no row; otherwise the first and only
            // column, TITLE.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
