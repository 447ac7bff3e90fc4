/*
 * Converts dp values to pixels using the display density.
 */
package com.garterex.oa.util;

import android.content.Context;

/**
 * Unit conversion for layout sizes.
 */
public class PxUtil {

	/**
	 * Converts density-independent pixels to pixels, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which becomes 5.
		return (int) (dp * density + 0.5f);
	}
}
