/*
 * Carries one buy demand row for a list screen as plain fields stored and returned through
 * accessors. The demand data and the list position sit side by side, but only position is said to
 * come from the adapter rather than the demand itself.
 */
package com.garterex.toafrica.model.bean;

/**
 * One buy demand of a buy lead list. position is the list position set by the adapter.
 */
public class BuyDemandListItemDetailBean {

    /**
     * A long, unlike the int ids in BuyDemandManageListItemBean and BuyDemandPostBean's
     * categoryId, so moving it to an int field needs a cast.
     */
    private long id;
    private String productName;
    /**
     * Quantity and its unit are separate strings, so showing both means joining them; the quantity
     * is not parsed into a number here.
     */
    private String orderQuantity;
    private String orderQuantityUnit;
    /**
     * Both times are kept as received strings, so no expiry check is made in this class.
     */
    private String createTime;
    private String expiredTime;
    private String coverImg;
    private String showCountryLogo;
    /**
     * Primitive int, so a demand with no quote count reads as 0.
     */
    private int quoteNum;
    /**
     * Keeps whatever position was last set, 0 by default, and is not tied to any list
     * automatically.
     */
    private int position;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderQuantityUnit() {
        return orderQuantityUnit;
    }

    public void setOrderQuantityUnit(String orderQuantityUnit) {
        this.orderQuantityUnit = orderQuantityUnit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getShowCountryLogo() {
        return showCountryLogo;
    }

    public void setShowCountryLogo(String showCountryLogo) {
        this.showCountryLogo = showCountryLogo;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
