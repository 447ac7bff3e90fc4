/*
 * Supplier shop product row that adds a minimum order quantity and a transaction text to the
 * inherited product list item.
 */
package com.garterex.toafrica.model.bean;

/**
 * One product of a supplier detail page. It is a product list item, so the shop page's tabs show
 * it like any other product row; the shop's product arrays send the goods id as text.
 */
public class SupplyNewPruductBeen extends ProductsListBeen {

    private int minOrderNum;
    private String transaction;

    public void setGoodsId(String goodsId) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
        // only plain digits work: "42" becomes the integer id 42.
        setGoodsId(Integer.parseInt(goodsId));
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
