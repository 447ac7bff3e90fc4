/*
 * Photo chooser contract that receives the loaded images as a ChoosePhotosBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.ChoosePhotosBean;

public interface IChoosePhotosView extends IView {
    void getImagesRes(final ChoosePhotosBean photosImages);
}
