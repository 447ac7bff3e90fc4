/*
 * Keeps, in static lists shared by every picture picking screen, the chosen picture paths and the
 * screens to close together, and decodes a chosen picture to a preview-sized bitmap. Paths live
 * until reset; screens are added with addActivity and all finished at once by removeActivity.
 */
package com.garterex.oa.im.photomanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the picture picking screens: the chosen paths and the screens to close once
 * the choice is made.
 */
public class BimpUtile {

	/** longest side of a preview bitmap */
	private static final int MAX_PREVIEW_SIDE = 1000;

	/** paths of the chosen pictures */
	public static List<String> drr = new ArrayList<String>();

	private static List<Activity> activities = new ArrayList<Activity>();

	/** Remembers a picking screen, to be closed by removeActivity. */
	public static void addActivity(Activity activity) {
		// A screen added twice is kept once, so it is finished once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Closes all remembered picking screens. */
	public static void removeActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied after finishing, so the finished screens are no longer referenced here.
		activities.clear();
	}

	/** Forgets the choice. */
	public static void reset() {
		drr.clear();
	}

	/**
	 * Decodes the picture with its longest side scaled down to at most 1000 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size; a width or height of zero or less means the file is
		// not a readable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not an image: " + path);
		}
		int sample = 1;
		// Doubles the sample until the longest side fits: a 4000x3000 picture gives 4000, 2000,
		// then 1000, so sample 4 and a preview of about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PREVIEW_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode " + path);
		}
		return bitmap;
	}
}
