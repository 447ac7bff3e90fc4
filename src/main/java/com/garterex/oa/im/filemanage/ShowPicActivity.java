/*
 * Shows, in a grid, the image files found under the directory passed as the "rootPath" intent
 * extra. onCreate first calls initView, which creates the empty fileList and binds a DirsAdapter
 * that holds that same list to the GridView. If the extra is present and storage is available,
 * loadDate then appends the images to the shared list, and notifyDataSetChanged redraws the grid.
 * Each cell loads its thumbnail through SDCardImgLoader from the file's absolute path and hides
 * its name text.
 */
package com.garterex.oa.im.filemanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.SDCardImgLoader;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * 描述:全部图片
 */
public class ShowPicActivity extends BaseActivity {
	/**
	 * The adapter keeps this same list instance, so files appended by loadDate show up once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<File> fileList;
	private DirsAdapter mDirsAdapter;
	private String rootPath;
	private GridView mGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodir);
		initView();
		// hasExtra alone can be true while the stored value is null, so both checks are made.
		// Without a usable path the grid stays empty.
		if (getIntent().hasExtra("rootPath")
				&& getIntent().getStringExtra("rootPath") != null) {
			rootPath = getIntent().getStringExtra("rootPath");
			if (FileUtils.isStorageCardAvailable(ShowPicActivity.this)) {
				// 如果SD卡存在加载全部图片
				try {
					loadDate();
					mDirsAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载目录下所有图片
	 * 
	 * @throws Exception
	 */

	private void loadDate() throws Exception {
		// Scans only two levels: entries directly in rootPath and the children of its immediate
		// subdirectories. For example, root/a.jpg and root/x/b.png are listed, but root/x/y/c.png
		// is not.
		File file = new File(rootPath);
		FileFilter mFileFilter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				// The same filter is reused for both levels, so hidden files and hidden folders
				// are skipped everywhere.
				return !pathname.isHidden();
			}
		};
		// listFiles returns null when rootPath is not a readable directory, so the scan then adds
		// nothing.
		File[] files = file.listFiles(mFileFilter);
		if (files != null) {
			for (File fileTemp : files) {
				//如果有文件夹而且文件夹包含文件
				if (fileTemp.isDirectory()) {
					File[] fileTemps = fileTemp.listFiles(mFileFilter);
					if (fileTemps != null && fileTemps.length > 0) {
						for (File fileTemp2 : fileTemps) {
							// A file counts as an image when its MIME type starts with "image/".
							// Files are added in the order listFiles returns them, with no
							// sorting.
							if (fileTemp2.isFile()
									&& FileUtils.getMimeType(fileTemp2)
											.startsWith("image/")) {
								fileList.add(fileTemp2 );
							}
						}
					}
					//直接是文件直接加
				} else if (fileTemp.isFile()
						&& FileUtils.getMimeType(fileTemp).startsWith("image/")) {
					fileList.add(fileTemp);
				}
			}
		}
	}

	/**
	 * Must run before loadDate, because it creates the fileList that loadDate appends to.
	 */
	private void initView() {

		findViewById(R.id.exsys_topview_backimg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.exsys_topview_title)).setText(getIntent()
				.getStringExtra("name"));
		// 隐藏确定按钮
		((TextView) findViewById(R.id.exsys_topview_btnOk))
				.setVisibility(View.GONE);
		fileList = new ArrayList<File>();
		mGridView = (GridView) findViewById(R.id.activity_photodir_listview);
		mDirsAdapter = new DirsAdapter(this, fileList);
		mGridView.setAdapter(mDirsAdapter);
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
	}

	/**
	 * Row holder stored in the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHold {
		ImageView imgAppIcon;
		TextView textAppName;
	}

	private class DirsAdapter extends BaseAdapter {
		private ArrayList<File> mDate;
		private Activity activity;
		private LayoutInflater inflater;
		private SDCardImgLoader sdCardImgLoader;

		public DirsAdapter(Activity act, ArrayList<File> mDate) {
			this.activity = act;
			this.mDate = mDate;
			inflater = LayoutInflater.from(act);
			// One loader is created per adapter and shared by every row.
			sdCardImgLoader = new SDCardImgLoader(act, 3);
		}

		@Override
		public int getCount() {
			return mDate.size();
		}

		@Override
		public File getItem(int position) {
			return mDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			// A null convertView means a new row must be inflated. Otherwise the holder is read
			// back from the tag set below.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = inflater
						.inflate(R.layout.photo_adapter_item, null);
				viewHold.imgAppIcon = (ImageView) convertView
						.findViewById(R.id.photo_adapter_icon);
				viewHold.textAppName = (TextView) convertView
						.findViewById(R.id.photo_adapter_name);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			try {
				File file = mDate.get(position );
				// The name view is hidden, so each cell shows only the thumbnail.
				sdCardImgLoader.RequestImg(file.getAbsolutePath(),
						viewHold.imgAppIcon);
				viewHold.textAppName.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

}
