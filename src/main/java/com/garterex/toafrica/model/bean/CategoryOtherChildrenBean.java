package com.garterex.toafrica.model.bean;

/**
 * A third level category inside a second level category.
 */
public class CategoryOtherChildrenBean {

    private int id;
    private String categoryNameEn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }
}
