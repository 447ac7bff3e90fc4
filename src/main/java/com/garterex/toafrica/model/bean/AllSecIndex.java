/*
 * Wraps a list of lists of MartketShowBean, a two-level grouping, behind one getter and one
 * setter.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class AllSecIndex {

    private List<List<MartketShowBean>> saveList;

    public List<List<MartketShowBean>> getSaveList() {
        return saveList;
    }

    public void setSaveList(List<List<MartketShowBean>> saveList) {
        this.saveList = saveList;
    }
}
