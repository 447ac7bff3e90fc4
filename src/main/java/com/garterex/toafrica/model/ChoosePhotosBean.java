/*
 * Holds the result of a device image scan: the path of the folder with the most images, one
 * summary per folder, and the total image count across those folders.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;

import java.util.List;

public class ChoosePhotosBean {
	private String mImgDirPath;//文件夹路径

    private List<ChoosePhotosFolderBean> mImageFloders;
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getmImgDirPath() {
		return mImgDirPath;
	}

	public void setmImgDirPath(String mImgDirPath) {
		this.mImgDirPath = mImgDirPath;
	}

	public List<ChoosePhotosFolderBean> getmImageFloders() {
		return mImageFloders;
	}

	public void setmImageFloders(List<ChoosePhotosFolderBean> mImageFloders) {
		this.mImageFloders = mImageFloders;
	}
}
