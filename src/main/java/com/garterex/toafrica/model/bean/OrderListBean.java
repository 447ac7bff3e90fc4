package com.garterex.toafrica.model.bean;

/**
 * One entry of the order menu: a string resource and a drawable resource, as a user menu entry.
 */
public class OrderListBean extends UserListBean {
}
