/*
 * Pairs an ImageBean with a picked flag; the two are set separately, so a cell may be marked
 * picked while iamgeBean is still null.
 */
package com.garterex.toafrica.model.bean;

/**
 * One cell of the photo pick grid: whether it holds a picture, and that picture.
 */
public class PhotoPickDataBean {

    private ImageBean iamgeBean;
    private boolean picked;

    public ImageBean getIamgeBean() {
        return iamgeBean;
    }

    public void setIamgeBean(ImageBean iamgeBean) {
        this.iamgeBean = iamgeBean;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}
