/*
 * Registers in memory under the media store authority and keeps image rows as display name and
 * MIME type. Each row's bytes go in a file named by its id under the cache directory. insert
 * appends a row and returns the given URI with the row's 1-based id appended. openFile maps that
 * id to its file, and query and getType read the rows back. An insert carrying _data is rejected.
 */
package com.pelrarel.qifei;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store, which Robolectric lacks: image rows of a display name and MIME type, each
 * holding the bytes written to its address; like Android 10 and later it refuses a file path (_data). Installed by
 * the tests that hand pictures to other apps through it.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * Each entry is {display name, MIME type}; the entry at index i has id i + 1.
     */
    private final List<String[]> rows = new ArrayList<>();

    public static void install() {
        // Registers this provider for MediaStore.AUTHORITY, so resolver calls to the media store
        // reach it; it must run before the app inserts images.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE});
        for (int i = 0; i < rows.size(); i++) {
            // With null args every row is listed; otherwise only rows whose display name equals
            // args[0]. The selection text itself is not read.
            if (args == null || rows.get(i)[0].equals(args[0])) c.addRow(new Object[]{i + 1, rows.get(i)[0], rows.get(i)[1]});
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values.containsKey(MediaStore.Images.Media.DATA)) throw new IllegalArgumentException("Mutation of _data is not allowed");
        rows.add(new String[]{values.getAsString(MediaStore.Images.Media.DISPLAY_NAME), values.getAsString(MediaStore.Images.Media.MIME_TYPE)});
        // The id is the new list size, so the first insert gets id 1 and the third gets id 3.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File dir = new File(getContext().getCacheDir(), "media-store");
        dir.mkdirs();
        // mkdirs makes the directory on first use; the mode string, such as "r" or "w", is turned
        // into open flags, so a write creates the file for that id.
        return ParcelFileDescriptor.open(new File(dir, String.valueOf(ContentUris.parseId(uri))), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Id minus one indexes the rows; an id outside 1 to rows.size() throws.
        return rows.get((int) ContentUris.parseId(uri) - 1)[1];
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows are never changed or removed; both calls report zero rows affected.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
