/*
 * Holds a child channel's id together with its own English name and its parent's English name, so
 * one entry carries both names without a lookup; the id is text, not a number.
 */
package com.garterex.toafrica.model.bean;

/**
 * One child channel of a parent channel in an article list result.
 */
public class ParentChannelMapBean {

    private String id;
    private String channelNameEn;
    private String parentNameEn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelNameEn() {
        return channelNameEn;
    }

    public void setChannelNameEn(String channelNameEn) {
        this.channelNameEn = channelNameEn;
    }

    public String getParentNameEn() {
        return parentNameEn;
    }

    public void setParentNameEn(String parentNameEn) {
        this.parentNameEn = parentNameEn;
    }
}
