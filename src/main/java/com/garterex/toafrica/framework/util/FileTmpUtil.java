/*
 * Resolves a fixed folder under the app's cache directory, creating it on demand; every call
 * returns the same path.
 */
package com.garterex.toafrica.framework.util;

import java.io.File;

/**
 * The directory for temporary files the app writes before uploading them.
 */
public class FileTmpUtil {

    private static final String TMP_DIR_NAME = "tmp";

    private FileTmpUtil() {
    }

    /**
     * Creates the temporary directory under the app's cache directory if needed and returns its
     * path.
     */
    public static String creatTmpDirectory() {
        File dir = new File(UIUtils.getApplicationContext().getCacheDir(), TMP_DIR_NAME);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the folder could
            // not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
