/*
 * Fragment view that receives the full list of album directories to display.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.AlbumDirBean;

import java.util.List;

public interface IAlbumSubView extends IFragmentView{

	void updateAllAlbumList(List<AlbumDirBean> list);
}
