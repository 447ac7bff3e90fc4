package com.garterex.toafrica.model.bean;

/**
 * One grid entry of the buyer / seller tool grid: a string resource and a drawable resource, as a
 * user menu entry.
 */
public class BuyLifeAssistantiGridBean extends UserListBean {
}
