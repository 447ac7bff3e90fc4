/*
 * Describes one album folder: its path, name, first picture, picture count, entry names and
 * per-picture beans. It can be passed between Android components as a Parcelable. Entry names are
 * read lazily from the folder on disk the first time they are requested. Parceling writes and
 * reads the fields in one fixed order. The path set goes through a list because Parcel has no set
 * type.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumDirBean implements Parcelable {

    private String firstPicPath;
    private String albumDirPath;
    private String albumDirName;
    private int picTotalNum;
    private List<String> allPicNames;
    private List<AlbumFileBean> allPicBeans;

    /**
     * Because this is a Set, duplicate paths collapse to one. Iteration order is not preserved
     * across parceling, since reading rebuilds it as a HashSet.
     */
    private Set<String> allAlbumDirPaths;

    public Set<String> getAllAlbumDirPaths() {
        return allAlbumDirPaths;
    }

    public void setAllAlbumDirPaths(Set<String> allAlbumDirPaths) {
        this.allAlbumDirPaths = allAlbumDirPaths;
    }

    public List<AlbumFileBean> getAllPicBeans() {
        return allPicBeans;
    }

    public void setAllPicBeans(List<AlbumFileBean> allPicBeans) {
        this.allPicBeans = allPicBeans;
    }

    /**
     * On the first call this fills allPicNames by listing albumDirPath, so albumDirPath must
     * already be set. Later calls return the same list object. The entries are bare names from
     * File.list, not full paths. If the path is not a readable directory, File.list returns null
     * and Arrays.asList throws.
     */
    public List<String> getAllPicPaths() {
        if (allPicNames == null) {
            allPicNames = new ArrayList<>();
            File file = new File(albumDirPath);
            allPicNames.addAll(Arrays.asList(file.list()));
        }
        return allPicNames;
    }

    public void setAllPicPaths(List<String> allPicNames) {
        this.allPicNames = allPicNames;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public String getAlbumDirPath() {
        return albumDirPath;
    }

    public void setAlbumDirPath(String albumDirPath) {
        this.albumDirPath = albumDirPath;
    }

    public String getAlbumDirName() {
        return albumDirName;
    }

    public void setAlbumDirName(String albumDirName) {
        this.albumDirName = albumDirName;
    }

    public int getPicTotalNum() {
        return picTotalNum;
    }

    public void setPicTotalNum(int picTotalNum) {
        this.picTotalNum = picTotalNum;
    }

    public AlbumDirBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
     * the other shifts and corrupts every later field.
     */
    public AlbumDirBean(Parcel source) {
        firstPicPath = source.readString();
        albumDirPath = source.readString();
        albumDirName = source.readString();
        picTotalNum = source.readInt();
        allPicNames = source.createStringArrayList();
        allPicBeans = source.createTypedArrayList(AlbumFileBean.CREATOR);
        List<String> dirPaths = source.createStringArrayList();
        // A null set is written as a null list and comes back as null, not as an empty set.
        allAlbumDirPaths = dirPaths == null ? null : new HashSet<>(dirPaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstPicPath);
        dest.writeString(albumDirPath);
        dest.writeString(albumDirName);
        dest.writeInt(picTotalNum);
        dest.writeStringList(allPicNames);
        dest.writeTypedList(allPicBeans);
        dest.writeStringList(allAlbumDirPaths == null ? null : new ArrayList<>(allAlbumDirPaths));
    }

    public static final Parcelable.Creator<AlbumDirBean> CREATOR = new Parcelable.Creator<AlbumDirBean>() {

        @Override
        public AlbumDirBean[] newArray(int size) {
            return new AlbumDirBean[size];
        }

        @Override
        public AlbumDirBean createFromParcel(Parcel source) {
            return new AlbumDirBean(source);
        }
    };

}
