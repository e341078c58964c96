/*
 * Stores inserted rows in two parallel lists, one for the table URI and one for the values, and
 * gives the nth row the _ID n, counting from 1. query returns every row in insertion order whose
 * table equals the URI, or whose table with the row's id appended equals it, with only the
 * requested columns. Selection, arguments and sort order are not applied, so every row of a table
 * matches. Installing it under MediaStore's authority routes the app's real content resolver calls
 * here.
 */
package com.talsatra.playertube;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in tests: a MediaStore provider answering with the rows a test inserts, by
 * table or by table and id.
 */
public class FakeMediaStore extends ContentProvider {
    private final List<Uri> tables = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    public static FakeMediaStore install() {
        // Registers this provider with Robolectric under MediaStore.AUTHORITY, so queries on
        // MediaStore URIs in the test process reach it.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri table, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Ids count across all tables: a video inserted first and then a song get 1 and 2.
        row.put(BaseColumns._ID, rows.size() + 1L);
        tables.add(table);
        rows.add(row);
        // rows.size() after the add equals the id just given, so the returned URI ends in the
        // row's _ID.
        return ContentUris.withAppendedId(table, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns come out in the caller's projection order, and a column the row lacks gives null
        // in that place.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int row = 0; row < rows.size(); row++) {
            ContentValues values = rows.get(row);
            // Row index row has the id row + 1, so a URI ending in /2 matches only the second row
            // inserted, and only when it was inserted into that same table.
            if (!uri.equals(tables.get(row)) && !uri.equals(ContentUris.withAppendedId(tables.get(row), row + 1))) continue;
            Object[] columns = new Object[projection.length];
            // Looks up each projected column by name in the row's values, which also hold the _ID
            // added on insert.
            for (int column = 0; column < projection.length; column++) columns[column] = values.get(projection[column]);
            cursor.addRow(columns);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
