/*
 * Holds the picked category's id and two name strings and makes it Parcelable so it can travel
 * between Android components. A Parcel writes and reads values in order with no field names, so
 * writeToParcel and the Parcel constructor must keep the same sequence, and CREATOR is how Android
 * rebuilds instances.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The category picked in the category tree: its id, its English name and its path of names.
 */
public class CategoryIntegrationBeen implements Parcelable {

    private int id;
    private String cartName;
    private String categoryPath;

    /**
     * Needed beside the Parcel constructor so callers can build an empty bean and fill it through
     * setters.
     */
    public CategoryIntegrationBeen() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CategoryIntegrationBeen(Parcel in) {
        // The two string reads carry no field names, so swapping them would not fail. It would put
        // the path into cartName and the name into categoryPath.
        id = in.readInt();
        cartName = in.readString();
        categoryPath = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCartName() {
        return cartName;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here must be matched in the Parcel constructor, field for field.
        dest.writeInt(id);
        dest.writeString(cartName);
        dest.writeString(categoryPath);
    }

    /**
     * Android requires a public static CREATOR on a Parcelable. It rebuilds a bean through the
     * Parcel constructor and allocates typed arrays in newArray.
     */
    public static final Creator<CategoryIntegrationBeen> CREATOR = new Creator<CategoryIntegrationBeen>() {
        @Override
        public CategoryIntegrationBeen createFromParcel(Parcel in) {
            return new CategoryIntegrationBeen(in);
        }

        @Override
        public CategoryIntegrationBeen[] newArray(int size) {
            return new CategoryIntegrationBeen[size];
        }
    };
}
