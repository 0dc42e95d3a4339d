/*
 * A content provider the tests register under the "media" authority, so the app's queries for
 * external images return rows the test chose. hold replaces the rows and registers the provider;
 * query returns them for the one images URI. The other operations return nothing and change
 * nothing.
 */
package com.tormefen.xmprint;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store, which Robolectric lacks: the photos a test puts in it, as rows of _id,
 * _data, bucket_id, bucket_display_name.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Static, so the rows outlive any single provider instance and are shared by each
     * registration.
     */
    private static final List<String[]> photos = new ArrayList<>();

    /** Registers the store for the "media" authority holding just these photos. */
    public static void hold(String[]... rows) {
        // Clearing first keeps rows from an earlier test out of this one.
        photos.clear();
        photos.addAll(Arrays.asList(rows));
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Any URI other than the external images one gives a null cursor.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return null;
        // The columns follow the caller's projection, so each row must match it in order and
        // length; selection, arguments and sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] photo : photos) cursor.addRow(photo);
        return cursor;
    }

    public boolean onCreate() { return true; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String s, String[] a) { return 0; }
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
