package com.garterex.toafrica.model.bean;

/**
 * One new product of a supplier detail page.
 */
public class SupplyNewPruductBeen {

    private String goodsId;
    private String goodsName;
    private String coverUrl;
    private String goodsPrice;
    private int minOrderNum;
    private String transaction;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getMinOrderNum() {
        return minOrderNum;
    }

    public void setMinOrderNum(int minOrderNum) {
        this.minOrderNum = minOrderNum;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
