/*
 * Shows a list of local picture paths in a full-screen dialog holding a HackyViewPager of
 * ZoomImageView pages. Each page is decoded when the pager creates it and removed when the pager
 * drops it, and every page's tap listener dismisses the one dialog they share.
 */
package com.garterex.oa.im.photomanage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.oa.im.photomanage.recordtimeimgload.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer of local pictures: the pictures side by side, zoomable, starting at the given
 * one; a tap on a picture closes the viewer.
 */
public class ShowImgUtil {

	/** pixels a picture is decoded to at most */
	private static final int MAX_PIXELS = 1024 * 1024;

	public static void show(Activity activity, int position, final ArrayList<String> paths) {
		// A null or empty list opens nothing.
		if (paths == null || paths.isEmpty()) {
			return;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		HackyViewPager pager = new HackyViewPager(activity);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// A page is its own view, since instantiateItem returns the view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				ZoomImageView image = new ZoomImageView(container.getContext());
				try {
					// A file that cannot be decoded leaves the page blank, but the page is still
					// added, so tapping it closes the viewer.
					Bitmap bitmap = BitmapCache.createImageThumbnail(paths.get(index), MAX_PIXELS, false);
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						dialog.dismiss();
					}
				});
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		// The start position is clamped into the list: 5 with three paths opens the last one, and
		// -1 opens the first.
		pager.setCurrentItem(Math.max(0, Math.min(position, paths.size() - 1)));
		dialog.setContentView(pager);
		dialog.show();
	}
}
