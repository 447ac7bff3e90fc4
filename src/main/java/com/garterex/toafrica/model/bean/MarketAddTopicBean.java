/*
 * Stores two parallel lists: groupName holds the group titles and childName holds, at the same
 * index, the topics of that group.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * Cached topic groups of the Info tab: the group names and, per group, its topics.
 */
public class MarketAddTopicBean {

    private List<String> groupName;
    /**
     * Both lists must keep the same length and order, because childName.get(i) belongs to
     * groupName.get(i); nothing here enforces that.
     */
    private List<List<MartketShowBean>> childName;

    public List<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(List<String> groupName) {
        this.groupName = groupName;
    }

    public List<List<MartketShowBean>> getChildName() {
        return childName;
    }

    public void setChildName(List<List<MartketShowBean>> childName) {
        this.childName = childName;
    }
}
