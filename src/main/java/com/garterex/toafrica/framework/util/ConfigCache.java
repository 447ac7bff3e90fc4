/*
 * File caches under the app's cache and files directories, resolved through the context returned
 * by UIUtils. Keys and URLs become file names through MD5Util.MD5, so a file's name depends only
 * on its key. Each folder is created by dir on first access. Text entries are read and written
 * whole in UTF-8. Images are downloaded with the client from OkHttpCore, and the cleanup methods
 * share deleteFiles with an age threshold.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garterex.toafrica.framework.okhttp.OkHttpCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File caches of the app:
 * <ul>
 * <li>response text stored under a key (e.g. the country list), kept until it is overwritten;</li>
 * <li>downloaded images, one file per URL;</li>
 * <li>the folder where taken and cropped photos are saved before they are uploaded.</li>
 * </ul>
 */
public class ConfigCache {

    private static final String TAG = ConfigCache.class.getSimpleName();

    private static final String URL_CACHE_DIR = "config_cache";
    private static final String IMAGE_CACHE_DIR = "image_cache";
    private static final String DOWNLOAD_SAVE_DIR = "download_save";

    /**
     * Files in the download folder older than this are removed by clearDownloadSaveFileOnTime.
     */
    private static final long DOWNLOAD_SAVE_MAX_AGE_MILLIS = 24L * 60L * 60L * 1000L;

    private ConfigCache() {
    }

    private static Context context() {
        return UIUtils.getApplicationContext();
    }

    /**
     * Creates the folder and any missing parents. A failed mkdirs is not reported, so the later
     * file access fails instead.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File urlCacheFile(String key) {
        // The MD5 of the key is the file name, so equal keys always reach the same file and a new
        // value replaces the old one.
        return new File(dir(context().getCacheDir(), URL_CACHE_DIR), MD5Util.MD5(key));
    }

    /**
     * The text stored under key, or null when nothing is stored.
     */
    public static String getUrlCache(String key) {
        File file = urlCacheFile(key);
        // A missing file means nothing is stored. An existing but empty file yields the empty
        // string, not null.
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "getUrlCache", e);
            return null;
        }
    }

    /**
     * Stores data under key, replacing what was there; null data removes the entry.
     */
    public static void setUrlCache(String data, String key) {
        File file = urlCacheFile(key);
        if (data == null) {
            // The result of delete is ignored, so removing a key that was never stored does
            // nothing.
            file.delete();
            return;
        }
        try {
            // Write failures are only logged; the caller is not told.
            writeAll(data.getBytes(StandardCharsets.UTF_8), file);
        } catch (IOException e) {
            Log.e(TAG, "setUrlCache", e);
        }
    }

    private static File imageCacheDir() {
        return dir(context().getCacheDir(), IMAGE_CACHE_DIR);
    }

    private static File imageCacheFile(String url) {
        String name = MD5Util.MD5(url);
        // The extension is kept when the last dot follows the last slash and at most four
        // characters follow it. For example, ".../b.jpeg" keeps ".jpeg", while ".../v1.0/img" and
        // "a.jpg?x=1" get none.
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        return new File(imageCacheDir(), name);
    }

    /**
     * Path of the cached download of url, or null when it has not been downloaded.
     */
    public static String getUrlImageDownlaodCache(String url) {
        File file = imageCacheFile(url);
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /**
     * Downloads url into the image cache (blocking, so not on the main thread) and returns the
     * file's path, or null when the download failed.
     */
    public static String setUrlImageDownloadCache(String url) {
        File file = imageCacheFile(url);
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread, and try-with-resources closes the response on every
        // path.
        try (Response response = OkHttpCore.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status writes nothing and leaves any existing cached file as it was.
            if (!response.isSuccessful() || body == null) {
                Log.d(TAG, "image download failed : " + response.code() + " " + url);
                return null;
            }
            writeAll(body.bytes(), file);
            return file.getAbsolutePath();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "image download failed : " + url, e);
            // The file is deleted on failure, so a partly written file is not later reported as
            // cached.
            file.delete();
            return null;
        }
    }

    /**
     * Deletes every cached image and returns how many files were deleted.
     */
    public static int clearImageCache() {
        // An age of 0 makes deleteFiles delete regardless of age.
        return deleteFiles(imageCacheDir(), 0);
    }

    /**
     * The folder for taken and cropped photos: on external storage when it is mounted, else in the
     * app's internal files.
     */
    public static File getDownloadSavePath() {
        File base = null;
        // getExternalFilesDir can return null even when storage is mounted, and the null check
        // below covers that case as well.
        if (StorageUtil.externalMemoryAvailable()) {
            base = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (base == null) {
            base = context().getFilesDir();
        }
        return dir(base, DOWNLOAD_SAVE_DIR);
    }

    /**
     * Deletes every file in the download folder.
     */
    public static void clearDownloadSaveFile() {
        deleteFiles(getDownloadSavePath(), 0);
    }

    /**
     * Deletes the files in the download folder that are more than a day old, so that photos of
     * uploads still waiting are kept.
     */
    public static void clearDownloadSaveFileOnTime() {
        // For example, a file modified 25 hours ago is deleted, while one modified 23 hours ago is
        // kept.
        deleteFiles(getDownloadSavePath(), DOWNLOAD_SAVE_MAX_AGE_MILLIS);
    }

    /**
     * Deletes the files in dir last modified more than maxAgeMillis ago (all files for 0) and
     * returns the count.
     */
    private static int deleteFiles(File dir, long maxAgeMillis) {
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        int count = 0;
        for (File file : files) {
            // Only plain files are considered, and subfolders are skipped. A file is counted only
            // if delete succeeded. The comparison is strict, so a file exactly maxAgeMillis old is
            // kept.
            if (file.isFile() && (maxAgeMillis == 0 || now - file.lastModified() > maxAgeMillis)
                    && file.delete()) {
                count++;
            }
        }
        return count;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Creates or truncates the file and writes the bytes in one call. The stream is closed even
     * when the write throws.
     */
    private static void writeAll(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
