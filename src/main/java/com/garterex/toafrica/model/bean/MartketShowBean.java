/*
 * A serializable value holding a group id and a title, with value-based equality and hashing over
 * both fields.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class MartketShowBean implements Serializable
{
    private String groupId;
    private String title;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Combines both fields with the usual 31-multiplier scheme, counting a null field as 0; with
     * both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result
                + ((groupId == null) ? 0 : groupId.hashCode());
        result = 31 * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MartketShowBean))
            return false;
        MartketShowBean other = (MartketShowBean) obj;
        // Fields that are null on both sides count as equal, which keeps this in step with
        // hashCode. The instanceof test returns false for null and for other types.
        return (groupId == null ? other.getGroupId() == null : groupId.equals(other.getGroupId()))
                && (title == null ? other.getTitle() == null : title.equals(other.getTitle()));
    }
}
