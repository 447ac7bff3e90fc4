/*
 * Binds avatar bitmaps from one shared IconCache to ImageViews. Each request records in a weak map
 * which IM number a view last asked for. A cache hit is set at once. A miss is loaded through
 * IconCache.getIconFromCard, cached, and posted to the UI thread as a BitmapDisplayer, which
 * checks that the view still wants that number before showing it. The two-argument variant returns
 * a bitmap instead of binding one.
 */
package com.garterex.oa.im.imiconmanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garterex.oa.OaApplication;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.rim.sdk.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class IconLoader implements IOaInterface{
	private IconCache iconCache;
	/**
	 * Weak keys let views that are no longer referenced elsewhere drop out. Each value is the last
	 * IM number requested for that view.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public IconLoader(Context context) {
		iconCache = new IconCache(context);
	}

	public IconCache getIconCache() {
		return iconCache;
	}

	public static IconLoader getInstace(Activity activity) {
		// Returns the loader held by the activity's application object, which must be an
		// OaApplication for the cast to succeed.
		return ((OaApplication) activity.getApplication()).getIconLoader();
	}

	public void requestIcon(Activity activity, String imNumber, ImageView imageView) {
		this.requestIcon(activity, imNumber, imageView, 262144);
	}

	public void requestIcon(Activity activity, String imnumber, ImageView imageview, int pixelSize) {
		try {
			// The mapping is recorded before any loading. A later request for the same view
			// overwrites it, so an older pending displayer finds a mismatch.
			imageViews.put(imageview, imnumber);
			Bitmap bitmap = iconCache.get(imnumber);
			if (bitmap != null) {
				// A hit is applied directly on the calling thread, while a miss is posted through
				// runOnUiThread.
				imageview.setImageBitmap(bitmap);
			} else {

				// The provider query and file decode run on the calling thread before the result
				// is posted.
				bitmap = iconCache.getIconFromCard(activity, imnumber, pixelSize);
				iconCache.put(imnumber, bitmap);
				activity.runOnUiThread(new BitmapDisplayer(activity, bitmap, imageview, imnumber));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap requestIcon(Activity activity, String imnumber) {

		Bitmap base = null;
		try {
			base = iconCache.get(imnumber);
			if (base == null) {
				base = iconCache.getIconFromCard(activity, imnumber, 262144);
				iconCache.put(imnumber, base);
			}

		} catch (Exception e) {
			e.printStackTrace();
			base = null;
		}
		// Any exception or null result ends in the default icon drawable.
		if (base == null)
			base = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_default);

		return base;
	}

	boolean isImageViewMatched(ImageView imageView, String imn) throws Exception {
		String tagSourec = imageViews.get(imageView);
		return tagSourec != null && tagSourec.equals(imn);
	}

	class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView imageView;
		private String imn;
		private Activity activity;

		public BitmapDisplayer(Activity activity, Bitmap b, ImageView i, String tag) {
			bitmap = b;
			imageView = i;
			imn = tag;
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// If the view has since been requested for another number, or the bitmap is null,
				// the default icon is shown instead.
				if (isImageViewMatched(imageView, imn) && bitmap != null) {
					imageView.setImageBitmap(bitmap);
					return;
				} else {
					Bitmap bb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_default);
					imageView.setImageBitmap(bb);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
