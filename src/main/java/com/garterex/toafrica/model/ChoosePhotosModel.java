/*
 * Scans the device's shared image store for JPEG and PNG entries and groups them by parent folder.
 * getImage resets all scan state and walks the query cursor. It builds one folder summary per
 * distinct directory with that folder's on-disk image count, and it tracks the folder holding the
 * most images. The result is packed into a ChoosePhotosBean, or null when no folder holds a
 * matching file.
 */
package com.garterex.toafrica.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChoosePhotosModel extends BaseModel {
	private int mPicsSize;
	private File mImgDir;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private List<ChoosePhotosFolderBean> mImageFloders = new ArrayList<>();
	private int totalCount;

	public ChoosePhotosModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}
	public ChoosePhotosBean getImage(LayoutInflater mInflater) {
		// State is reset on every call so a repeated scan does not add to earlier folders or
		// counts.
		mDirPaths = new HashSet<String>();
		mImageFloders = new ArrayList<>();
		totalCount = 0;
		mPicsSize = 0;
		mImgDir = null;
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = mInflater.getContext().getContentResolver();

		// Rows are ordered by modification time ascending, so each folder's first image path is
		// the first matching row seen for that directory.
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpeg", "image/png"},
				MediaStore.Images.Media.DATE_MODIFIED);

		String firstImagePath = null;
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			if (path == null) {
				continue;
			}
			if (firstImagePath == null) {
				firstImagePath = path;
			}
			// 获取该图片的父路径名
			File parentFile = new File(path).getParentFile();
			if (parentFile == null) {
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			// Each directory is summarised once; later images in the same folder are skipped here.
			if (mDirPaths.contains(dirPath)) {
				continue;
			} else {
				mDirPaths.add(dirPath);
			}
			ChoosePhotosFolderBean mImageFloder = new ChoosePhotosFolderBean();
			mImageFloder.setDir(dirPath);
			mImageFloder.setFirstImagePath(path);
			if (parentFile.list() == null) {
				continue;
			}
			// The count comes from listing the folder on disk, not from cursor rows, and the
			// suffix match is case-sensitive, so a name ending in .JPG is not counted.
			int picSize = parentFile.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".jpg") ||
							filename.endsWith(".png") ||
							filename.endsWith(".jpeg");
				}
			}).length;
			totalCount+=picSize;
			mImageFloder.setCount(picSize);
			mImageFloders.add(mImageFloder);
			// Strictly greater keeps the earlier folder on a tie; for example, folders with 3 and
			// then 5 images make the second one mImgDir, with totalCount 8.
			if (picSize > mPicsSize) {
				mPicsSize = picSize;
				mImgDir = parentFile;
			}
		}
		mCursor.close();
		// 扫描完成，辅助的hashSet也就可以释放内存了
		if (mDirPaths != null) {
            mDirPaths = null;
		}
		ChoosePhotosBean choosePhotosBean = new ChoosePhotosBean();
		// mImgDir is set only when some folder counted at least one file, so if every folder
		// counts 0 the method returns null even though mImageFloders may be non-empty.
		if (mImgDir != null) {
			choosePhotosBean.setmImgDirPath(mImgDir.getPath());
			choosePhotosBean.setTotalCount(totalCount);
			choosePhotosBean.setmImageFloders(mImageFloders);
			return choosePhotosBean;
		}else {
			return null;
		}

	}

}
