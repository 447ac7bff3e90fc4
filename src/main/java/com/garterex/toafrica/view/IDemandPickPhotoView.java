/*
 * Photo picker fragment contract that receives the loaded images and is told when image handling
 * has completed.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ChoosePhotosBean;

public interface IDemandPickPhotoView extends IFragmentView {
    void getImagesRes(final ChoosePhotosBean photosImages);
    void imageHandleCompleted();
}
