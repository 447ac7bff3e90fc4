/*
 * Writes Bitmaps as JPEG through Bitmap.compress. The String overload builds the file from a
 * directory and a name, then delegates to the File overload and turns its boolean into a path or
 * null.
 */
package com.garterex.toafrica.framework.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as JPEG files.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap to the file as JPEG with the given quality (0-100), creating missing parent
     * directories. Returns false when it could not be written.
     */
    public static boolean savePicToSdcard(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it fails, the FileOutputStream below throws and
            // the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress's own boolean is passed on. A quality outside 0-100 makes it throw
            // IllegalArgumentException, which this method does not catch.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG named fileName in the directory dir; ".jpg" is added
     * when the name has no extension. Returns the file's path, or null when it could not be
     * written.
     */
    public static String savePicToSdcard(Bitmap bitmap, String dir, String fileName) {
        // Only the presence of a dot is checked, so "photo.png" keeps its name but is still
        // written as JPEG, while "photo" becomes "photo.jpg".
        String name = fileName.indexOf('.') < 0 ? fileName + ".jpg" : fileName;
        File file = new File(dir, name);
        return savePicToSdcard(bitmap, file, 100) ? file.getAbsolutePath() : null;
    }
}
