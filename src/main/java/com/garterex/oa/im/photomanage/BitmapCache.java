/*
 * Decodes image files at a reduced size and crops bitmaps to a square; square thumbnails are
 * handed entirely to IconCache, other pictures are decoded here in two passes.
 */
package com.garterex.oa.im.photomanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garterex.oa.im.imiconmanage.IconCache;

/**
 * Decoding of picture files and thumbnails.
 */
public class BitmapCache {

	/**
	 * Decodes the image file scaled down to about maxPixels pixels.
	 *
	 * @param square cut the middle square out of it (as for avatars and thumbnails)
	 * @return the bitmap, or null when the file cannot be decoded
	 */
	public static Bitmap createImageThumbnail(String filePath, int maxPixels, boolean square) throws Exception {
		if (square) {
			return IconCache.createImageThumbnail(filePath, maxPixels);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only the bounds, from which IconCache picks the sample size for the
		// second, real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = IconCache.computeSampleSize(options, -1, maxPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * The top square of a portrait bitmap, or the middle square of a landscape one.
	 */
	public static Bitmap cutTopBitMap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// An empty or already square bitmap comes back as the same object.
		if (w <= 0 || h <= 0 || w == h) {
			return bitmap;
		}
		if (w > h) {
			// For 400x300 this cuts 300x300 starting at x 50; a 300x400 bitmap keeps its top
			// 300x300.
			return Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, w, w);
	}
}
