package com.garterex.toafrica.model.bean;

/**
 * Result handed to IBuyDemandView.updateView. The buy demand screen does not read it.
 */
public class BuyDemandResultBean {
}
