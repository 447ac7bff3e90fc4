/*
 * Loads image files by path as downscaled bitmaps and keeps them in a map of soft references keyed
 * by that path. getFromCache returns a live cached bitmap, or reloads it through getFromSDcard and
 * getBtimap when the entry is absent or has been cleared. getBtimap decodes twice: first for
 * dimensions only, then with a sample size from computeSampleSize that keeps the result near 128 x
 * 128 pixels.
 */
package com.garterex.oa.im.imutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存类
 * @className ImgCacheUtil
 */
public class ImgCacheUtil {
	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure; a cleared entry is
	 * detected and replaced on the next lookup.
	 */
	private HashMap<String, SoftReference<Bitmap>> imgCache = new HashMap<String, SoftReference<Bitmap>>();

	public HashMap<String, SoftReference<Bitmap>> getImgCache() {
		return imgCache;
	}

	public Bitmap getFromCache(String key) throws Exception {
		Bitmap cacheBitmap = null;
		if (key == null)
			return null;
		if (imgCache.containsKey(key)) {
			// 获取这个图片的缓存信息
			synchronized (imgCache) {
				SoftReference<Bitmap> sBitmap = imgCache.get(key);
				// 判断这个缓存对象是否已经被回收了
				if (sBitmap != null) {
					cacheBitmap = sBitmap.get();
					// The bitmap was reclaimed, so the stale entry is dropped and the file is
					// decoded again; if decoding fails, the key stays absent.
					if (cacheBitmap == null) {
						// 缓存对象已经被回收，从缓存中移除
						imgCache.remove(key);
						cacheBitmap = getFromSDcard(key);
						if (cacheBitmap != null) {
							// 利用软引用创建一个对象，并加入到队列中。对回收的图片进行再次缓存
							imgCache.put(key, new SoftReference<Bitmap>(
									cacheBitmap));
						}
					}
				}
			}
		} else {
			// 先从本地中获取，如果本地添加到缓存
			cacheBitmap = getFromSDcard(key);
			if (cacheBitmap != null) {
				// 利用软引用创建一个对象，并加入到队列中。对回收的图片进行再次缓存
				imgCache.put(key, new SoftReference<Bitmap>(cacheBitmap));
			}

		}
		return cacheBitmap;
	}

	public Bitmap getFromSDcard(String key) throws Exception {
		Bitmap bitmap = null;
		try {
			bitmap = getBtimap(key);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			bitmap = null;
		}
		return bitmap;
	}

	public Bitmap getBtimap(String photoUrl) throws Exception {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth
			// and outHeight for the sample-size calculation.
			bitmap = BitmapFactory.decodeFile(photoUrl, opts);
			opts.inSampleSize = computeSampleSize(opts, -1, 128 * 128);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(photoUrl, opts);
		} catch (Exception y) {
			y.printStackTrace();
		} catch (Throwable e) {
			bitmap = null;
		}
		return bitmap;
	}

	public int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) throws Exception {
		int initialSize = 0;
		try {
			initialSize = computeInitialSampleSize(options, minSideLength,
					maxNumOfPixels);

			int roundedSize;
			// Small factors are rounded up to a power of two and larger ones to a multiple of 8.
			// Example: a 1024 x 768 image with a 16384-pixel limit gives ceil(sqrt(48)) = 7, which
			// rounds to 8 and decodes to 128 x 96.
			if (initialSize <= 8) {
				roundedSize = 1;
				while (roundedSize < initialSize) {
					roundedSize <<= 1;
				}
			} else {
				roundedSize = (initialSize + 7) / 8 * 8;
			}
			initialSize = roundedSize;
		} catch (Exception y) {
			initialSize = 0;
		}

		return initialSize;
	}

	private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) throws Exception {
		int roundedSize = 0;
		double w = options.outWidth;
		double h = options.outHeight;

		// A value of -1 turns a limit off; the pixel limit sets the smallest factor and the side
		// limit the largest.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			roundedSize = 1;
		} else if (minSideLength == -1) {
			roundedSize = lowerBound;
		} else {
			roundedSize = upperBound;
		}

		return roundedSize;
	}

}
