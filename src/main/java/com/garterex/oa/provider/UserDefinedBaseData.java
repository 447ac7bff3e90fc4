/*
 * Holds a small set of free-form values in the userdefinedbasedata table: three string properties
 * and two "number" properties, all stored as text. toContentValues always writes row id 1
 * alongside the five values. save inserts that map at CONTENT_URI, so every save targets the same
 * row id.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

/**
 * 用来存放前端用户自定义的一些数据
 */
@Entity(table = UserDefinedBaseData.TABLE_NAME, uriIdentity = 12, fields = {UserDefinedBaseData.ID, UserDefinedBaseData.STRINGPROPERTY1, UserDefinedBaseData.STRINGPROPERTY2, UserDefinedBaseData.STRINGPROPERTY3, UserDefinedBaseData.NUMBERPROPERTY1, UserDefinedBaseData.NUMBERPROPERTY2})
public class UserDefinedBaseData implements Serializable {

    // Unlike the other entities here, this table name is lower case and the column list has no
    // "userName".
    public static final String TABLE_NAME = "userdefinedbasedata";
    /* * 数据的URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String STRINGPROPERTY1 = "stringProperty1";
    public static final String STRINGPROPERTY2 = "stringProperty2";
    public static final String STRINGPROPERTY3 = "stringProperty3";
    public static final String NUMBERPROPERTY1 = "numberProperty1";
    public static final String NUMBERPROPERTY2 = "numberProperty2";
    // Uses BaseColumns._ID, so the key column written with the fixed id is the standard "_id".
    public static final String ID = BaseColumns._ID;

    // Same columns and order as the annotation above, so cursor positions match the declared
    // fields.
    public static final String[] PROJECTION = new String[]{ID, STRINGPROPERTY1, STRINGPROPERTY2, STRINGPROPERTY3, NUMBERPROPERTY1, NUMBERPROPERTY2};

    private String stringProperty1;
    private String stringProperty2;
    private String stringProperty3;
    // Both number properties are Strings, so the values map stores them as text, not as numbers.
    private String numberProperty1;
    private String numberProperty2;


    public UserDefinedBaseData() {
    }

    // Arguments go to the fields in declaration order: three string properties, then two number
    // properties.
    public UserDefinedBaseData(String stringProperty1, String stringProperty2, String stringProperty3, String numberProperty1, String numberProperty2) {
        this.stringProperty1 = stringProperty1;
        this.stringProperty2 = stringProperty2;
        this.stringProperty3 = stringProperty3;
        this.numberProperty1 = numberProperty1;
        this.numberProperty2 = numberProperty2;
    }


    public String getStringProperty1() {
        return stringProperty1;
    }

    public void setStringProperty1(String stringProperty1) {
        this.stringProperty1 = stringProperty1;
    }

    public String getStringProperty2() {
        return stringProperty2;
    }

    public void setStringProperty2(String stringProperty2) {
        this.stringProperty2 = stringProperty2;
    }

    public String getStringProperty3() {
        return stringProperty3;
    }

    public void setStringProperty3(String stringProperty3) {
        this.stringProperty3 = stringProperty3;
    }

    public String getNumberProperty1() {
        return numberProperty1;
    }

    public void setNumberProperty1(String numberProperty1) {
        this.numberProperty1 = numberProperty1;
    }

    public String getNumberProperty2() {
        return numberProperty2;
    }

    public void setNumberProperty2(String numberProperty2) {
        this.numberProperty2 = numberProperty2;
    }

    // Returns null with a null context. Otherwise it returns whatever insert returns, and
    // exceptions from insert are not caught here.
    public Uri save(Context mContext) {
        if (mContext == null) {
            return null;
        }
        ContentValues values = this.toContentValues();
        return mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    // Every property is put even when null, so saving a fresh object sends nulls for all five
    // columns next to id 1.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // single-row table: always the same row id
        values.put(ID, 1L);
        values.put(STRINGPROPERTY1, stringProperty1);
        values.put(STRINGPROPERTY2, stringProperty2);
        values.put(STRINGPROPERTY3, stringProperty3);
        values.put(NUMBERPROPERTY1, numberProperty1);
        values.put(NUMBERPROPERTY2, numberProperty2);
        return values;
    }


}
