/*
 * Static checks of external storage: whether it is mounted for reading and writing, how many whole
 * megabytes are free, and where the public DCIM folder is. The free-space check tests the mount
 * state first, so it never reads StatFs on unmounted storage.
 */
package com.garterex.toafrica.framework.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * External storage state and free space.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space on external storage in megabytes (callers compare with e.g. 20), or 0 when it is
     * not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            // Integer division drops the remainder, e.g. 20,971,519 free bytes give 19, not 20.
            return stat.getAvailableBytes() / (1024L * 1024L);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The shared DCIM directory.
     */
    public static File getDCIMDirPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }
}
