/*
 * Holds one product row for the management lists plus a checked flag that no other field depends
 * on, so clearing or toggling a pick never changes the product data.
 */
package com.garterex.toafrica.model.bean;

/**
 * One product of the supplier's product management lists; checked is the pick state of the
 * batch mode.
 */
public class ProductMGTBean {

    private int id;
    private String goodsName;
    /**
     * The cover is kept as URL text and is not loaded here.
     */
    private String coverUrl;
    /**
     * The price text shown after the currency symbol.
     */
    private String field;
    private String updateTime;
    /**
     * isHot and isNew are ints rather than booleans; nothing here limits them to particular
     * values.
     */
    private int isHot;
    private int isNew;
    /**
     * Starts false for each new instance and changes only through setChecked.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
