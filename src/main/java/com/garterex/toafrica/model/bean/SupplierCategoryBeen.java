/*
 * Holds a category id and English name and makes them Parcelable: writeToParcel writes the int
 * then the string, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product category of a supplier's shop.
 */
public class SupplierCategoryBeen implements Parcelable {

    private int id;
    private String categoryNameEn;

    /**
     * Needed explicitly because the Parcel constructor removes Java's implicit no-argument one.
     */
    public SupplierCategoryBeen() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SupplierCategoryBeen(Parcel in) {
        id = in.readInt();
        categoryNameEn = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads would make readInt consume string
        // data and corrupt both fields.
        dest.writeInt(id);
        dest.writeString(categoryNameEn);
    }

    public static final Creator<SupplierCategoryBeen> CREATOR = new Creator<SupplierCategoryBeen>() {
        @Override
        public SupplierCategoryBeen createFromParcel(Parcel in) {
            return new SupplierCategoryBeen(in);
        }

        @Override
        public SupplierCategoryBeen[] newArray(int size) {
            return new SupplierCategoryBeen[size];
        }
    };
}
