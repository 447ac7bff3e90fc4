/*
 * Builds a picture picker in code: a bar with a title and a done button above a three-column grid
 * of the device's pictures. onCreate reads the limit and builds the views, and loadPhotos fills
 * the path list from MediaStore. A tap toggles the path in the selection, which redraws both the
 * grid marks and the done button. Thumbnails are decoded on demand in getView and kept by path in
 * a memory cache.
 */
package com.garterex.oa.im.photoselect;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.IconMemoryCache;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.PxUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "maxCount" pictures (extra, default 9) from the device's picture library. The paths
 * go back under "img_select" (ArrayList of String) with RESULT_OK.
 */
public class PhotoSelectActivity extends BaseActivity {

	/**
	 * Square thumbnails are decoded to about 160 by 160, that is 25600 pixels.
	 */
	private static final int THUMBNAIL_PIXELS = 160 * 160;

	private int maxCount;
	private final List<String> photos = new ArrayList<String>();
	/**
	 * Selected paths in the order they were tapped; the result returns them in that order.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private final IconMemoryCache thumbnails = new IconMemoryCache();
	private Button doneButton;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 9, and a limit of 0 or below becomes 1.
		maxCount = Math.max(1, getIntent().getIntExtra("maxCount", 9));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = PxUtil.dip2px(this, 8);
		bar.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(this);
		title.setText(R.string.im_photo_select_title);
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		doneButton = new Button(this);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// A new list goes into the result, so later changes to selected do not reach it.
				result.putStringArrayListExtra("img_select", new ArrayList<String>(selected));
				setResult(RESULT_OK, result);
				finish();
			}
		});
		bar.addView(doneButton);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(padding / 2);
		grid.setVerticalSpacing(padding / 2);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(photos.get(position));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Both calls need the fields set above: loadPhotos notifies the adapter and
		// updateDoneButton writes to doneButton.
		loadPhotos();
		updateDoneButton();
	}

	/** Newest pictures first; none when the library cannot be read. */
	private void loadPhotos() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			// A null cursor ends the loop at once; null paths and files no longer on disk are
			// skipped, so grid positions index the photos list directly.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					photos.add(path);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void toggle(String path) {
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			ToastUtil.showToast(this, 0, getString(R.string.im_photo_select_max, maxCount));
			return;
		} else {
			selected.add(path);
		}
		updateDoneButton();
		adapter.notifyDataSetChanged();
	}

	private void updateDoneButton() {
		doneButton.setText(getString(R.string.im_photo_select_done, selected.size(), maxCount));
		// Done stays disabled until at least one picture is chosen, so an empty result is never
		// sent.
		doneButton.setEnabled(!selected.isEmpty());
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell;
			ImageView image;
			View mark;
			if (convertView == null) {
				cell = new FrameLayout(PhotoSelectActivity.this);
				// The cell height is a third of the grid width once the grid is measured, else 110
				// dp.
				int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : PxUtil.dip2px(PhotoSelectActivity.this, 110);
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				image = new ImageView(PhotoSelectActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mark = new View(PhotoSelectActivity.this);
				mark.setBackgroundColor(Color.argb(110, 3, 123, 255));
				cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				cell = (FrameLayout) convertView;
				// Recycled cells rely on the child order set above: the image at 0, the selection
				// tint at 1.
				image = (ImageView) cell.getChildAt(0);
				mark = cell.getChildAt(1);
			}
			String path = photos.get(position);
			Bitmap bitmap = thumbnails.get(path);
			if (bitmap == null) {
				try {
					bitmap = BitmapCache.createImageThumbnail(path, THUMBNAIL_PIXELS, true);
					thumbnails.put(path, bitmap);
				} catch (Exception e) {
					// An exception skips the cache, so the placeholder is shown and the next
					// getView for this path tries again.
					bitmap = null;
				}
			}
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.chat_item_photo_default);
			}
			mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
