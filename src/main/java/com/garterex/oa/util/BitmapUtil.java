/*
 * Shrinks an image file into a JPEG file in two stages. It decodes at a power-of-two sample size
 * that keeps the pixel count within the limit. It then lowers JPEG quality in steps of ten until
 * the bytes fit or the quality reaches 10.
 */
package com.garterex.oa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression for pictures sent in chats.
 */
public class BitmapUtil {

	/**
	 * Writes a JPEG copy of the image that has at most maxPixels pixels and, where the quality
	 * steps allow, at most maxKb kilobytes.
	 *
	 * @throws IOException when the source is not an image or the target cannot be written
	 */
	public static void compressFileToFile(File from, File to, int maxKb, int maxPixels) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the image size without loading pixels; a width or height of
		// zero or less marks a non-image.
		BitmapFactory.decodeFile(from.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not an image: " + from);
		}
		int sample = 1;
		// The sample size doubles until the reduced image fits. For 4000x3000 with a limit of
		// 1,000,000, the pixel counts are 12M, 3M, then 750,000 at sample 4. The long cast keeps
		// the product from overflowing.
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(from.getAbsolutePath(), options);
		if (bitmap == null) {
			throw new IOException("Cannot decode " + from);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// Quality goes 90, 80 and so on down to 10. At 10 the result is written even if it is
			// still larger than maxKb.
			while (out.size() > maxKb * 1024 && quality > 10) {
				quality -= 10;
				out.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			FileOutputStream fos = new FileOutputStream(to);
			try {
				out.writeTo(fos);
			} finally {
				fos.close();
			}
		} finally {
			// The bitmap is recycled on every path, including when writing the file fails.
			bitmap.recycle();
		}
	}
}
