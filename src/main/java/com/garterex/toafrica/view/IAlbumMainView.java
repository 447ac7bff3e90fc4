/*
 * Fragment view that receives album images, either all images or those of one directory.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.AlbumDirBean;

public interface IAlbumMainView extends IFragmentView{

	void updateAllImages(AlbumDirBean adBean);
	
	void updateDirImages(AlbumDirBean adBean);
}
