/*
 * Collects a stream into memory in reads of up to 4096 bytes and decodes it as UTF-8. A null
 * stream gives an empty string, and the stream is closed even when a read fails.
 */
package com.garterex.oa.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for the OA HTTP and asset code.
 */
public class BasicClientHelper {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String toString(InputStream is) throws IOException {
		if (is == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
