/*
 * Groups one shop's cart lines with a shop-level pick flag; setSelectAll pushes that flag down to
 * every line, while setSelect changes only the shop flag and leaves the lines as they are.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart goods of one shop. select is true when every goods line is checked.
 */
public class ShopcartListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopname;
    /**
     * Starts as an empty list, but setGoodsList can store null, which getGoodsListSize and
     * setSelectAll both guard against.
     */
    private List<ShopcartBean> goodsList = new ArrayList<>();
    private boolean select;

    /**
     * Number of goods lines of the shop.
     */
    public int getGoodsListSize() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Checks or unchecks the shop and every goods line of it.
     */
    public void setSelectAll(boolean selectAll) {
        // Example: with three lines, setSelectAll(false) unchecks all three; with an empty or null
        // list only the shop flag changes.
        this.select = selectAll;
        if (goodsList != null) {
            for (ShopcartBean bean : goodsList) {
                bean.setChecked(selectAll);
            }
        }
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public List<ShopcartBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShopcartBean> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
