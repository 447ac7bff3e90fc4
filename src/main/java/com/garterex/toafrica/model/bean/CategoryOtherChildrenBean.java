/*
 * Declares two read-only accessors, an int id and an English category name, that implementers
 * supply.
 */
package com.garterex.toafrica.model.bean;

/**
 * A third level category inside a second level category, as CategoryActivity's last list shows it: the children
 * of a second-level DemandCategoryBean, which is what implements it.
 */
public interface CategoryOtherChildrenBean {

    int getId();

    String getCategoryNameEn();
}
