/*
 * Wraps a list of MartketShowBean items under a single field, with a plain getter and setter.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class MarketMytopicBean {
    private List<MartketShowBean> mytopic;

    public List<MartketShowBean> getMytopic() {
        return mytopic;
    }

    public void setMytopic(List<MartketShowBean> mytopic) {
        this.mytopic = mytopic;
    }
}
