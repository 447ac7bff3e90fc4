/*
 * Models a channel tree: each bean may hold child beans of the same type, and each node carries
 * its own selected flag, which starts false and is not passed on to children or parents by this
 * class.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * One article channel that can be subscribed, with its child channels; selected is the pick
 * state of the channel list.
 */
public class SubscribeChannelBean {

    private int id;
    private String channelName;
    private String channelNameEn;
    /**
     * children may be null or empty for a leaf; code walking the tree must handle both.
     */
    private List<SubscribeChannelBean> children;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNameEn() {
        return channelNameEn;
    }

    public void setChannelNameEn(String channelNameEn) {
        this.channelNameEn = channelNameEn;
    }

    public List<SubscribeChannelBean> getChildren() {
        return children;
    }

    public void setChildren(List<SubscribeChannelBean> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
