/*
 * Holds the display name of one category tab and a selection flag, which stays false until
 * setIsSelected changes it, so new tabs start unselected.
 */
package com.garterex.toafrica.model.bean;

/**
 * One tab of a category tab list; isSelected marks the current tab.
 */
public class TabCategoryItemDataBean {

    private String tabCategoryName;

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTabCategoryName() {
        return tabCategoryName;
    }

    public void setTabCategoryName(String tabCategoryName) {
        this.tabCategoryName = tabCategoryName;
    }
}
