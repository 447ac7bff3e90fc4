/*
 * Holds a title per list entry; obtainList turns a title array into a fresh mutable list of beans.
 */
package com.garterex.toafrica.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a settings style list.
 */
public class SettingBean {

    private String title;

    /**
     * Builds one bean per title, in the given order.
     */
    public static List<SettingBean> obtainList(String[] titles) {
        // A null array throws NullPointerException; an empty one gives an empty list; a null entry
        // yields a bean with a null title.
        List<SettingBean> list = new ArrayList<>();
        for (String title : titles) {
            SettingBean bean = new SettingBean();
            bean.setTitle(title);
            list.add(bean);
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
