/*
 * Fragment view that receives one image string to update its display.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IAlbumView extends IFragmentView{

	void updateImages( String image);
}
