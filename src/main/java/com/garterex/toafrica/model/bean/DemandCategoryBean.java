/*
 * Holds one node of a category tree: names in three languages, pricing and display fields,
 * selection state, and a list of child nodes of the same type. The class implements Parcelable, so
 * a node and its whole subtree can travel in a Bundle or Intent. writeToParcel writes every field
 * in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR hands
 * that constructor to the platform. Any field that is added or reordered must be changed in both
 * methods together.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DemandCategoryBean implements Parcelable, CategoryOtherChildrenBean {

    String categoryNameEn;//英文名称
	int id;
	boolean isEnabled;
	boolean isShowInNav;
	String keywords;
	String measureUnit;
	int parentId;
	String pictureUrl;
	int priceGradeNum;
	String remark;
	int sortOrder;
	int upperPrice;
	/**
	 * Starts false, so a bean built with the no-argument constructor is unchecked; the Parcel
	 * constructor overwrites it with the stored byte.
	 */
	boolean checked = false;
	int level;// 层级
	String cagegoryPath;
	String categoryNameZh;
	String categoryNameFr;
	String parentName;
	/**
	 * isSelected and selectedCount are plain values; nothing in this class keeps selectedCount in
	 * step with the flags of the children.
	 */
	boolean isSelected;
	int selectedCount;
	/**
	 * May be null on a bean built by hand; a bean rebuilt from a Parcel always has a non-null
	 * list, which is empty if no children were read.
	 */
	List<DemandCategoryBean> children;

	public String getCategoryNameEn() {
		return categoryNameEn;
	}

	public void setCategoryNameEn(String categoryNameEn) {
		this.categoryNameEn = categoryNameEn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isShowInNav() {
		return isShowInNav;
	}

	public void setIsShowInNav(boolean isShowInNav) {
		this.isShowInNav = isShowInNav;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getMeasureUnit() {
		return measureUnit;
	}

	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public int getPriceGradeNum() {
		return priceGradeNum;
	}

	public void setPriceGradeNum(int priceGradeNum) {
		this.priceGradeNum = priceGradeNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getUpperPrice() {
		return upperPrice;
	}

	public void setUpperPrice(int upperPrice) {
		this.upperPrice = upperPrice;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCagegoryPath() {
		return cagegoryPath;
	}

	public void setCagegoryPath(String cagegoryPath) {
		this.cagegoryPath = cagegoryPath;
	}

	public String getCategoryNameZh() {
		return categoryNameZh;
	}

	public void setCategoryNameZh(String categoryNameZh) {
		this.categoryNameZh = categoryNameZh;
	}

	public String getCategoryNameFr() {
		return categoryNameFr;
	}

	public void setCategoryNameFr(String categoryNameFr) {
		this.categoryNameFr = categoryNameFr;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public List<DemandCategoryBean> getChildren() {
		return children;
	}

	public void setChildren(List<DemandCategoryBean> children) {
		this.children = children;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Leaves every field at its Java default (0, false or null); setters are expected to fill it
     * in.
     */
    public DemandCategoryBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch in order or type
     * shifts every later read and yields wrong values. Each boolean comes back from one byte,
     * where any non-zero value means true.
     */
    public DemandCategoryBean(Parcel in) {
        this.categoryNameEn = in.readString();
        this.id = in.readInt();
        this.isEnabled = in.readByte() != 0;
        this.isShowInNav = in.readByte() != 0;
        this.keywords = in.readString();
        this.measureUnit = in.readString();
        this.parentId = in.readInt();
        this.pictureUrl = in.readString();
        this.priceGradeNum = in.readInt();
        this.remark = in.readString();
        this.sortOrder = in.readInt();
        this.upperPrice = in.readInt();
		this.checked = in.readByte() != 0;
		this.level = in.readInt();
		this.cagegoryPath = in.readString();
		this.categoryNameZh = in.readString();
		this.categoryNameFr = in.readString();
		this.parentName = in.readString();
		this.isSelected = in.readByte() != 0;
		this.selectedCount = in.readInt();
		// A fresh list is created first because readList appends into the list it is given rather
		// than returning one.
		this.children = new ArrayList<>();
		// Passing this class's loader lets readList find the CREATOR of each child, so the subtree
		// is rebuilt through recursive calls to this constructor.
		in.readList(this.children, DemandCategoryBean.class.getClassLoader());
    }

    /**
     * The order of writes here is the wire format the Parcel constructor relies on; booleans go
     * out as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryNameEn);
        dest.writeInt(this.id);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowInNav ? (byte) 1 : (byte) 0);
        dest.writeString(this.keywords);
        dest.writeString(this.measureUnit);
        dest.writeInt(this.parentId);
        dest.writeString(this.pictureUrl);
        dest.writeInt(this.priceGradeNum);
        dest.writeString(this.remark);
        dest.writeInt(this.sortOrder);
		dest.writeInt(this.upperPrice);
		dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
		dest.writeInt(this.level);
		dest.writeString(this.cagegoryPath);
		dest.writeString(this.categoryNameZh);
		dest.writeString(this.categoryNameFr);
		dest.writeString(this.parentName);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.selectedCount);
		// Each child is written as a Parcelable value through its own writeToParcel, so the tree
		// is written recursively; for example, a root with two children that each have one
		// grandchild writes five beans.
		dest.writeList(this.children);
    }

	/**
	 * Appends children through List.toString, which calls toString on every child, so the text
	 * covers the whole subtree.
	 */
	@Override
	public String toString() {
		return "DemandCategoryBean{" +
				"categoryNameEn='" + categoryNameEn + '\'' +
				", id=" + id +
				", isEnabled=" + isEnabled +
				", isShowInNav=" + isShowInNav +
				", keywords='" + keywords + '\'' +
				", measureUnit='" + measureUnit + '\'' +
				", parentId=" + parentId +
				", pictureUrl='" + pictureUrl + '\'' +
				", priceGradeNum=" + priceGradeNum +
				", remark='" + remark + '\'' +
				", sortOrder=" + sortOrder +
				", upperPrice=" + upperPrice +
				", checked=" + checked +
				", level=" + level +
				", cagegoryPath='" + cagegoryPath + '\'' +
				", categoryNameZh='" + categoryNameZh + '\'' +
				", categoryNameFr='" + categoryNameFr + '\'' +
				", parentName='" + parentName + '\'' +
				", isSelected=" + isSelected +
				", selectedCount=" + selectedCount +
				", children=" + children +
				'}';
	}

    /**
     * The platform looks up this static field by name to rebuild beans from a Parcel; newArray
     * supplies typed arrays of them.
     */
    public static final Parcelable.Creator<DemandCategoryBean> CREATOR = new Parcelable.Creator<DemandCategoryBean>() {
        @Override
        public DemandCategoryBean createFromParcel(Parcel source) {
            return new DemandCategoryBean(source);
        }

        @Override
        public DemandCategoryBean[] newArray(int size) {
            return new DemandCategoryBean[size];
        }
    };
}
