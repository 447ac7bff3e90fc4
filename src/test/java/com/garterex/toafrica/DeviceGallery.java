package com.garterex.toafrica;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (authority "media"), as the host provides it: the pictures a test put on the device,
 * queried by their MIME type.
 */
public class DeviceGallery extends ContentProvider {
    /** The pictures on the device, oldest first. */
    public static final List<File> PICTURES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE});
        for (int i = 0; i < PICTURES.size(); i++) {
            String name = PICTURES.get(i).getName();
            String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            if (selectionArgs == null || java.util.Arrays.asList(selectionArgs).contains(type)) {
                cursor.addRow(new Object[]{i + 1, PICTURES.get(i).getAbsolutePath(), type});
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
