/*
 * streamToFile does the copy and closes both streams once the file is open; writeFile wraps it for
 * callers that want a boolean instead of an exception.
 */
package com.garterex.toafrica.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes streams to files.
 */
public class FileHelper {

    private FileHelper() {
    }

    /**
     * Copies the stream into the file, creating missing parent directories, and closes the stream.
     */
    public static void streamToFile(InputStream in, String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it fails, the FileOutputStream below throws.
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            // The nested finally blocks close out first and then in, so in is closed even when
            // closing out throws.
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }

    /**
     * Same as streamToFile, but reports the outcome: false when the copy failed.
     */
    public static boolean writeFile(String filePath, InputStream in) {
        try {
            streamToFile(in, filePath);
            return true;
        } catch (IOException e) {
            // After a failure, whatever part of the file was already written stays on disk.
            e.printStackTrace();
            return false;
        }
    }
}
