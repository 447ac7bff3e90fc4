/*
 * Keeps decoded bitmaps in memory under string keys, measuring both the LruCache limit and each
 * entry's weight in kilobytes so the two compare in one unit. get and put both treat null input as
 * a no-op.
 */
package com.garterex.oa.im.imutil;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache keyed by path, limited to an eighth of the heap; the least recently used
 * bitmaps go first.
 */
public class IconMemoryCache {

	private final LruCache<String, Bitmap> cache;

	public IconMemoryCache() {
		// The limit is in KB. For example, a 256 MB heap gives 262144 KB / 8 = 32768 KB. Math.max
		// keeps it at least 1, because LruCache rejects a maximum of zero.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(Math.max(maxKb, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The size rounds down to whole KB but never below 1, so even a bitmap under 1 KB
				// takes room in the limit.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * @return the cached bitmap, or null
	 */
	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	/** Caches the bitmap; null keys or bitmaps are ignored. */
	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		cache.put(key, bitmap);
	}
}
