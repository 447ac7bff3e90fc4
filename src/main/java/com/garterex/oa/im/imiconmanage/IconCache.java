/*
 * Keeps decoded avatar bitmaps in memory, keyed by IM number. They are loaded from file paths
 * listed in the ImIcon content provider, with a default drawable as the fallback. The map runs in
 * access order, and put keeps a running byte total that checkSize trims back under the limit by
 * evicting from the least recently used end. A broadcast carrying an IM number makes the matching
 * cached entry reload from the provider. The static helpers downsample a file while decoding it
 * and crop the result to a centered square.
 */
package com.garterex.oa.im.imiconmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.rim.sdk.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconCache{
	public static final String CLEAR_ICON_CACHE = "clear_icon_cache";
	public static final String ATT_CLEAR_ICON_CACHE = "att_clear_icon_cache";

	/**
	 * The third constructor argument, true, selects access order. Each get moves its entry to the
	 * end, so iteration starts at the least recently used entry.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	/**
	 * Running total of bitmap bytes held. It is updated by put, checkSize and updateIcon.
	 */
	private long size = 0;
	private long limit = 1000000;
	private Context context;

	public IconCache(Context context) {
		try {
			this.context = context;
			// The limit becomes a quarter of the heap ceiling, replacing the default above. For
			// example, a maxMemory of 256 MB gives 64 MB.
			setLimit(Runtime.getRuntime().maxMemory() / 4);
			IntentFilter filter = new IntentFilter();
			filter.addAction(CLEAR_ICON_CACHE);
			// Exceptions here are only printed, so construction still completes with the context
			// and limit already set.
			this.context.registerReceiver(this.receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLimit(long new_limit) throws Exception {
		limit = new_limit;
	}

	public Bitmap get(String imNumber) throws Exception {
		try {
			// containsKey does not change access order, but the following get does, marking the
			// entry as recently used.
			if (!cache.containsKey(imNumber))
				return null;
			return cache.get(imNumber);
		} catch (NullPointerException ex) {
			return null;
		}
	}

	public Map<String, Bitmap> getCache() {
		return cache;
	}

	public void setCache(Map<String, Bitmap> cache) {
		this.cache = cache;
	}

	public void put(String imNumber, Bitmap bitmap) throws Exception {
		try {
			// When a key is replaced, the old bitmap's bytes are subtracted first so the total
			// does not count both.
			if (cache.containsKey(imNumber))
				size -= getSizeInBytes(cache.get(imNumber));
			cache.put(imNumber, bitmap);
			size += getSizeInBytes(bitmap);
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	// Evicts least recently used entries until the cache fits the limit
	private void checkSize() throws Exception {
		// Nothing is removed until the total exceeds the limit. Entries are then dropped until the
		// total is at or below the limit, which can empty the map.
		if (size > limit) {
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
				if (size <= limit)
					break;
			}

		}
	}

	public void clear() throws Exception {
		cache.clear();
	}

	long getSizeInBytes(Bitmap bitmap) throws Exception {
		if (bitmap == null)
			return 0;
		// Size is bytes per row times row count. A 100x100 ARGB_8888 bitmap has 400-byte rows and
		// counts as 40,000 bytes; a null bitmap counts as zero.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Reloads a cached icon from the provider with a 262144-pixel budget. A number that is not
	 * already a key in the cache is left alone.
	 */
	public void updateIcon(String imnumber) {

		try {
			Iterator<String> iter = cache.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (!TextUtils.isEmpty(key) && key.equals(imnumber)) {
					// The old entry is removed and its bytes are subtracted from size before put
					// re-adds the key.
					size -= getSizeInBytes(cache.remove(key));
					this.put(imnumber, getIconFromCard(this.context, imnumber, 262144));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only the clear action with a non-empty IM number extra triggers a reload. All
				// other intents are ignored.
				if (intent.getAction().equals(CLEAR_ICON_CACHE) && intent.hasExtra(IconCache.ATT_CLEAR_ICON_CACHE)) {
					String imn = intent.getStringExtra(IconCache.ATT_CLEAR_ICON_CACHE);
					if (!TextUtils.isEmpty(imn))
						updateIcon(imn);
				}
			} catch (Exception e) {
				LogUtil.print(e);
			}
		}
	};

	/**
	 * Looks up the ImIcon row whose imNumber matches and decodes its photoUrl as a local file
	 * path. No row, an empty path, a failed decode or a query error all fall through to the
	 * default drawable.
	 */
	public Bitmap getIconFromCard(Context context, String imnumber, int pixelSize) {
		Bitmap base = null;
		try {
			Cursor headCursor = context.getContentResolver().query(ImIcon.CONTENT_URI, null, CursorUtil.getWhere("imNumber", imnumber), null, null);

			if (headCursor != null && headCursor.moveToNext()) {
				String photoUrl = headCursor.getString(headCursor.getColumnIndex("photoUrl"));
				if (!TextUtils.isEmpty(photoUrl)) {
					base = IconCache.createImageThumbnail(photoUrl, pixelSize);
				}
			}
			CursorUtil.close(headCursor);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (base == null)
			base = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
		return base;
	}

	public static Bitmap createImageThumbnail(String filePath, int pixelSize) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The first decode reads only the dimensions, and the sample size is then derived from
		// pixelSize. For example, a 2000x1500 file with 262144 gives 4, so the image decodes at
		// about 500x375.
		options.inSampleSize = computeSampleSize(options, -1, pixelSize);
		options.inJustDecodeBounds = false;

		try {
			// A failed decode gives null, which cutBitMap returns unchanged. getIconFromCard then
			// replaces it with the default icon.
			return cutBitMap(BitmapFactory.decodeFile(filePath, options));
		} catch (Exception e) {

		}
		return null;
	}

	// Rounds the sample size up to a power of two, or to a multiple of 8 above 8
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception {
		// For example, an initial size of 5 rounds up to 8, while 10 becomes (10 + 7) / 8 * 8 =
		// 16.
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor that brings w*h within maxNumOfPixels; for 2000x1500 and
	 * 262144, sqrt(11.44) is about 3.38, which rounds up to 4. With no side limit (-1), the upper
	 * bound is 128 and lowerBound is returned. With both arguments -1 the result is 1. With a side
	 * limit, upperBound is returned unless it is below lowerBound.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound;
		if (maxNumOfPixels == -1)
			lowerBound = 1;
		else
			lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		if (minSideLength == -1)
			upperBound = 128;
		else
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {

			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1))
			return 1;
		else if (minSideLength == -1)
			return lowerBound;
		else
			return upperBound;

	}

	// Crops the bitmap to a centered square
	public static Bitmap cutBitMap(Bitmap bitmap) {

		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// For example, 500x375 is cut to 375x375 starting at x = 62, and a square image is
			// returned unchanged. A null bitmap throws inside the try and is returned as null.
			if (w > 0 && h > 0) {
				if (w > h) {
					bitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
				} else if (w < h) {
					bitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
