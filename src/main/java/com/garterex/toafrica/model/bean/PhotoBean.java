/*
 * Holds either an int resource id or a URL string; pic defaults to 0 and url to null, and nothing
 * here picks between them.
 */
package com.garterex.toafrica.model.bean;

/**
 * One picture of the product release grid: a drawable resource or a URL.
 */
public class PhotoBean {

    private int pic;
    private String url;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
