/*
 * View contract that receives an upload result as a HeadPictureBean together with an ImageBean,
 * and is handed a PagerAdapter for an image pager.
 */
package com.garterex.toafrica.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;

public interface IMoreView extends IView {
    void resultUploadPic(HeadPictureBean headPicture, ImageBean icon);

    void setImageViewPager(PagerAdapter pagerAdapter);
}
