/*
 * Maps a roster icon (im number, icon name, icon path, size) to a row of the RosterIcon table
 * behind a content provider. save builds ContentValues from the four fields and inserts them at
 * CONTENT_URI, returning the resulting Uri.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

/**
 * The annotation also lists "_id" and "userName", which this class never writes.
 */
@Entity(table = RosterIcon.TABLE_NAME, uriIdentity = 23, fields = {"_id", RosterIcon.IMNUMBER, RosterIcon.ICONNAME,
        RosterIcon.ICONPATH, RosterIcon.SIZE, "userName"})
public class RosterIcon implements Serializable {
    public static final String TABLE_NAME = "RosterIcon";
    /* * 数据的URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    
    // Description of Fields
    public static final String IMNUMBER = "imNumber";
    public static final String ICONNAME = "iconName";
    public static final String ICONPATH = "iconPath";
    public static final String SIZE = "size";
    
    public static final String[] PROJECTION = new String[]{"_id", IMNUMBER, ICONNAME, ICONPATH, SIZE, "userName"};

    private String imNumber;
    private String iconName;
    private String iconPath;
    private Long size;

    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public RosterIcon() {
        super();
    }

    // Returns null when the context is null. It also returns null when insert throws, because the
    // exception is caught and dropped, so callers can only tell that something failed, not why.
    public Uri save(Context mContext) {
        Uri uri = null;
        if (mContext == null) {
            return uri;
        }
        ContentValues values = this.toContentValues();
        try {
            uri = mContext.getContentResolver().insert(CONTENT_URI, values);
        } catch (Exception e) {
        }
        return uri;
    }

    // All four fields are put even when null, so a missing value is sent as an explicit null
    // column.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IMNUMBER, imNumber);
        values.put(ICONNAME, iconName);
        values.put(ICONPATH, iconPath);
        values.put(SIZE, size);

        return values;
    }

    @Override
    public String toString() {
        return "RosterIcon{" +
                "imNumber='" + imNumber + '\'' +
                ", iconName='" + iconName + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", size=" + size +
                '}';
    }
}
