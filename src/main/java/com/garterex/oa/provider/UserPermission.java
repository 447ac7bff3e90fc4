/*
 * Maps one permission entry (a permission code and its display name) to a row of the
 * userpermission table behind a content provider. save puts the two fields into ContentValues and
 * inserts them at CONTENT_URI, returning the resulting Uri.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

/**
 * The column list adds "_id" and "userName" to the two mapped fields; toContentValues writes
 * neither.
 */
@Entity(table = UserPermission.TABLE_NAME, uriIdentity = 9, fields = {"_id", UserPermission.OA_PERMISSION, UserPermission.OA_PERMISSION_NAME, "userName"})
public class UserPermission implements Cloneable, Serializable {


    public static final String TABLE_NAME = "userpermission";
    /* * 数据的URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    // Description of Fields
    public static final String OA_PERMISSION = "oaPermission";
    public static final String OA_PERMISSION_NAME = "oaPermissionName";

    public static final String[] PROJECTION = new String[]{"_id", OA_PERMISSION,
            OA_PERMISSION_NAME, "userName"};

    /**
     * 权限CODE
     */
    private String oaPermission;
    /**
     * 权限名称
     */
    private String oaPermissionName;

    public String getOaPermission() {
        return oaPermission;
    }

    public void setOaPermission(String oaPermission) {
        this.oaPermission = oaPermission;
    }

    public String getOaPermissionName() {
        return oaPermissionName;
    }

    public void setOaPermissionName(String oaPermissionName) {
        this.oaPermissionName = oaPermissionName;
    }

    // Returns null with a null context. Otherwise it returns insert's result directly, with no
    // exception handling, unlike RosterIcon.save.
    public Uri save(Context mContext) {
        if (mContext == null) {
            return null;
        }
        ContentValues values = this.toContentValues();
        return mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    // Both fields are put even when null.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(OA_PERMISSION, oaPermission);
        values.put(OA_PERMISSION_NAME, oaPermissionName);
        return values;
    }

    @Override
    public String toString() {
        return "UserPermission [oaPermission=" + oaPermission + ", oaPermissionName=" + oaPermissionName + "]";
    }

}
