/*
 * Describes one picture folder. The name has no setter of its own and is always derived in setDir.
 */
package com.garterex.toafrica.model.bean;

/**
 * One picture folder of the photo picker: its path, name, first picture and picture count.
 */
public class ChoosePhotosFolderBean {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    /**
     * Sets the folder path and takes the folder name from its last path segment.
     */
    public void setDir(String dir) {
        this.dir = dir;
        // For dir "/sdcard/DCIM/Camera" the last slash sits before "Camera", so name becomes
        // "Camera". With no slash the whole dir becomes the name, a trailing slash leaves an empty
        // name, and a null dir throws a NullPointerException.
        int slash = dir.lastIndexOf('/');
        this.name = slash >= 0 ? dir.substring(slash + 1) : dir;
    }

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
