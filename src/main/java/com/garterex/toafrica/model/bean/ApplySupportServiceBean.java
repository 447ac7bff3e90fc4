/*
 * Holds a provider's numeric id and user name plus a selected flag. The flag starts false and
 * changes only through setSelected.
 */
package com.garterex.toafrica.model.bean;

/**
 * One support-service provider a buyer can ask for help; selected is local UI state.
 */
public class ApplySupportServiceBean {

    /**
     * An int id, unlike most beans here, which keep their ids as Strings.
     */
    private int id;
    private String userName;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
