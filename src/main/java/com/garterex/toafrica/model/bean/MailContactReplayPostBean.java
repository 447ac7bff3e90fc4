/*
 * Groups a reply's image list and image count with the message item it belongs to. It is not
 * Parcelable and holds no logic, and imageCount is set on its own, apart from the size of
 * imagesData.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class MailContactReplayPostBean {

    /**
     * Static and not final; nothing in this class checks imagesData against it.
     */
    public static int MAX_PHOTOS_NUM = 6;

    private List<ImageBean> imagesData;

    private int imageCount;

    private MailContactBoxListItemBean itemBean;


    public List<ImageBean> getImagesData() {
        return imagesData;
    }


    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }


    public int getImageCount() {
        return imageCount;
    }


    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }


    public MailContactBoxListItemBean getItemBean() {
        return itemBean;
    }


    public void setItemBean(MailContactBoxListItemBean itemBean) {
        this.itemBean = itemBean;
    }
}
