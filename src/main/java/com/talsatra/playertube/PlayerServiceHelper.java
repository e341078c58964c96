/*
 * Static helpers between screens and the player service. bind wraps bindService and keeps the
 * context with its connection, so that unbind can undo exactly that binding. shuffle reads every
 * music id, shuffles them and opens the queue at its start through the static service field, and
 * it does nothing while that field is null.
 */
package com.talsatra.playertube;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds screens to the player service; service is the connected one, or null.
 */
public class PlayerServiceHelper {
    public static ITimberService service;

    /** One binding: the context that made it and its connection. */
    public static final class PlayerConnection {
        private final Context context;
        private final ServiceConnection connection;

        PlayerConnection(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public static PlayerConnection bind(Context context, ServiceConnection callback) {
        // bindService returns false when no service matched or binding was refused; then null
        // comes back and the caller has nothing to unbind.
        if (context.bindService(new Intent(context, PlayerService.class), callback, Context.BIND_AUTO_CREATE)) {
            return new PlayerConnection(context, callback);
        }
        return null;
    }

    public static void unbind(PlayerConnection binding) {
        // Takes only an object returned by bind, and unbinds on the same context that bound; a
        // null binding throws.
        binding.context.unbindService(binding.connection);
    }

    /** Plays every song MediaStore lists as music, in random order. */
    public static void shuffle(Context context) {
        // With no service connected there is nothing to play, so the query is skipped entirely.
        if (service == null) return;
        List<Long> songs = new ArrayList<>();
        // Fetches only the ids of rows whose IS_MUSIC column is 1.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + " = ?",
                new String[]{"1"}, null)) {
            while (cursor != null && cursor.moveToNext()) songs.add(cursor.getLong(0));
        }
        // An empty library opens nothing, so whatever the service was playing stays as it was.
        if (songs.isEmpty()) return;
        Collections.shuffle(songs);
        long[] queue = new long[songs.size()];
        // Unboxes into the primitive array that open takes; a shuffled list of 3, 1, 2 opens at
        // index 0 and plays id 3 first.
        for (int i = 0; i < queue.length; i++) queue[i] = songs.get(i);
        try {
            service.open(queue, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
