/*
 * Keeps an in-memory list of device pictures and answers every query with them as an image cursor,
 * optionally filtered by mime type. add and clear change one static list, and query reads it under
 * the same class lock, so pictures added from the test thread are seen by queries made on other
 * threads. insert throws, while delete and update change nothing and report zero rows.
 */
package com.garterex.toafrica;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store, as far as apps read it: the pictures on the device (MediaStore.Images.Media), each with
 * its _id, file path (_data), mime type and modification time. AppHost.addPicture puts pictures there.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * Each entry holds the _id, the absolute path, the mime type and the modification time in
     * seconds, in the cursor's column order. The list is static, so it outlives provider instances
     * until clear runs.
     */
    private static final List<Object[]> images = new ArrayList<>();

    static synchronized void clear() {
        images.clear();
    }

    static synchronized void add(File file, String mimeType) {
        // The _id is the list size plus one, so ids restart at 1 after clear. lastModified is in
        // milliseconds, so a file stamped 5500 gets 5.
        images.add(new Object[]{images.size() + 1, file.getAbsolutePath(), mimeType, file.lastModified() / 1000});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Lists the images; a selection on the mime type ("mime_type=? or mime_type=?") keeps those types. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        synchronized (MediaStoreHost.class) {
            for (Object[] image : images) {
                // A selection that doesn't name the mime-type column keeps every row. Otherwise a
                // row stays only if its type equals one of the arguments, whatever the selection's
                // operators are. The projection and sort order are not used: the four columns
                // always come back in the order of adding.
                boolean typeAsked = selection == null || !selection.contains(MediaStore.Images.Media.MIME_TYPE)
                        || Arrays.asList(selectionArgs).contains(image[2]);
                if (typeAsked) cursor.addRow(image);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only in the tests");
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
