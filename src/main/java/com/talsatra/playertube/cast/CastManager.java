/*
 * A NanoHTTPD server on a fixed port that maps the request path to a MediaStore audio row, reads
 * that row's file path and MIME type, and streams the file with its exact length. It holds the
 * application context so it does not keep a screen alive.
 */
package com.talsatra.playertube.cast;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the device's audio to the cast device over HTTP: GET /{MediaStore audio id} answers the
 * file's bytes with its MIME type, or 404 for an unknown id.
 */
public class CastManager extends NanoHTTPD {
    public static final int PORT = 8089;

    private final Context context;

    public CastManager(Context context) {
        super(PORT);
        this.context = context.getApplicationContext();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Drops the leading slash, so /42 gives id 42; a path that is not a number throws
        // NumberFormatException out of serve.
        long id = Long.parseLong(session.getUri().substring(1));
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                File file = new File(cursor.getString(0));
                // The stream goes to NanoHTTPD, which sends file.length() bytes from it under the
                // row's MIME type.
                return newFixedLengthResponse(Response.Status.OK, cursor.getString(1), new FileInputStream(file), file.length());
            }
        } catch (FileNotFoundException ignored) {
        }
        // Reached both for an id with no row and for a row whose file is missing.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }
}
