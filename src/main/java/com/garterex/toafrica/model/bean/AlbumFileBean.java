/*
 * Holds one picture entry: its path, folder, name, optional in-memory bitmap, selection flag, a
 * type code and a modification time. Being Parcelable, lists of entries can travel inside
 * AlbumDirBean. Two nested comparators order entries by modification time, one oldest first and
 * one newest first.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AlbumFileBean implements Parcelable {

    /**
     * Values meant for the type field, from -1 to 2. The bean itself never checks that type holds
     * one of them.
     */
    public static final int FLAG_TYPE_ADD = -1;
    public static final int FLAG_TYPE_ALBUM = 0;
    public static final int FLAG_TYPE_CAMERA = 1;
    public static final int FLAG_TYPE_CACHE = 2;

    private String albumFilePath;
    private String albumFileDirPath;
    private String albumFileName;
    private Bitmap albumFileBitmap;
    private boolean isSelected;
    private int type;
    /**
     * The sort key used by both comparators below.
     */
    private long modifiedData;

    public long getModifiedData() {
        return modifiedData;
    }

    public void setModifiedData(long modifiedData) {
        this.modifiedData = modifiedData;
    }

    public String getAlbumFileDirPath() {
        return albumFileDirPath;
    }

    public void setAlbumFileDirPath(String albumFileDirPath) {
        this.albumFileDirPath = albumFileDirPath;
    }

    public String getAlbumFilePath() {
        return albumFilePath;
    }

    public void setAlbumFilePath(String albumFilePath) {
        this.albumFilePath = albumFilePath;
    }

    public String getAlbumFileName() {
        return albumFileName;
    }

    public void setAlbumFileName(String albumFileName) {
        this.albumFileName = albumFileName;
    }

    public Bitmap getAlbumFileBitmap() {
        return albumFileBitmap;
    }

    public void setAlbumFileBitmap(Bitmap albumFileBitmap) {
        this.albumFileBitmap = albumFileBitmap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return " ==> " + albumFileName;
    }

    public AlbumFileBean() {

    }

    public AlbumFileBean(Parcel source) {
        albumFilePath = source.readString();
        albumFileDirPath = source.readString();
        albumFileName = source.readString();
        // A null bitmap written by writeParcelable is read back as null, so entries without a
        // bitmap survive the round trip.
        albumFileBitmap = source.readParcelable(ClassLoader.getSystemClassLoader());
        // Selection is stored as one byte: 1 means selected, and any other value means not
        // selected.
        isSelected = source.readByte() == 1;
        type = source.readByte();
        modifiedData = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumFilePath);
        dest.writeString(albumFileDirPath);
        dest.writeString(albumFileName);
        dest.writeParcelable(albumFileBitmap, 0);
        // Writes 1 or 0 so that the constructor's test for == 1 restores the flag.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(modifiedData);
    }

    public static final Parcelable.Creator<AlbumFileBean> CREATOR = new Parcelable.Creator<AlbumFileBean>() {

        @Override
        public AlbumFileBean[] newArray(int size) {
            return new AlbumFileBean[size];
        }

        @Override
        public AlbumFileBean createFromParcel(Parcel source) {
            return new AlbumFileBean(source);
        }
    };

    public static int getFlagTypeAdd() {
        return FLAG_TYPE_ADD;
    }

    public static int getFlagTypeAlbum() {
        return FLAG_TYPE_ALBUM;
    }

    public static int getFlagTypeCamera() {
        return FLAG_TYPE_CAMERA;
    }

    public static int getFlagTypeCache() {
        return FLAG_TYPE_CACHE;
    }

    /**
     * Sorts oldest first. With lhs at 100 and rhs at 200, diff is 100 and the method returns -1,
     * so lhs sorts ahead. Only the sign of the long diff is returned, so it is never narrowed to
     * int.
     */
    public static class AlbumLatestAscComparator implements Comparator<AlbumFileBean> {

        @Override
        public int compare(AlbumFileBean lhs, AlbumFileBean rhs) {
            long diff = rhs.getModifiedData() - lhs.getModifiedData();
            if (diff > 0) return -1;
            else if (diff < 0) return 1;
            return 0;
        }
    }

    /**
     * Sorts newest first, the reverse of the ascending comparator. The same inputs, lhs at 100 and
     * rhs at 200, return 1, which puts rhs ahead.
     */
    public static class AlbumLatestDesComparator implements Comparator<AlbumFileBean> {

        @Override
        public int compare(AlbumFileBean lhs, AlbumFileBean rhs) {
            long diff = rhs.getModifiedData() - lhs.getModifiedData();
            if (diff > 0) return 1;
            else if (diff < 0) return -1;
            return 0;
        }
    }

}
