/*
 * Holds one picture's state: an optional server id, a local path, a decoded Bitmap and an int
 * flag, all set and read through bare accessors.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;

/**
 * One picture of a post: its bitmap, local path, server id (for pictures already uploaded) and a
 * flag (1 loaded from the server, -2 the "add picture" tile, 2 to upload).
 */
public class ImageBean {

    /**
     * id is an Integer rather than an int, so it can be null for a picture that has no server id
     * yet.
     */
    private Integer id;
    private String imagePath;
    /**
     * The Bitmap is held by reference, so keeping many instances alive also keeps their pixel
     * memory alive.
     */
    private Bitmap image;
    private int flag;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
