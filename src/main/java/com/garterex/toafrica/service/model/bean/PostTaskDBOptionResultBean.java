/*
 * Reports which post task database operation finished and what it produced. Only the factory
 * methods create it, so optType is always one of the four OPT constants; data1 is set afterwards.
 * PostTaskService reads data1 as a Long post data id for OPT_ADD_POST_DATA and as a PostTask for
 * OPT_ADD_POST_TASK, and does not read it for the other types.
 */
package com.garterex.toafrica.service.model.bean;

/**
 * Result of one asynchronous post task database operation: which operation ran and what it
 * produced (the new post data id, the new task, or the remaining task beans).
 */
public class PostTaskDBOptionResultBean {

    public static final int OPT_ADD_POST_DATA = 1;
    public static final int OPT_ADD_POST_TASK = 2;
    public static final int OPT_UPDATE_DATA = 3;
    public static final int OPT_DELETE = 4;

    private final int optType;
    private Object data1;

    private PostTaskDBOptionResultBean(int optType) {
        this.optType = optType;
    }

    public static PostTaskDBOptionResultBean newAddPostDataOptResultBean() {
        return new PostTaskDBOptionResultBean(OPT_ADD_POST_DATA);
    }

    public static PostTaskDBOptionResultBean newAddPostTaskOptResultBean() {
        return new PostTaskDBOptionResultBean(OPT_ADD_POST_TASK);
    }

    public static PostTaskDBOptionResultBean newUpdateDataptResultBean() {
        return new PostTaskDBOptionResultBean(OPT_UPDATE_DATA);
    }

    public static PostTaskDBOptionResultBean newDeleteResultBean() {
        return new PostTaskDBOptionResultBean(OPT_DELETE);
    }

    public int getOptType() {
        return optType;
    }

    public Object getData1() {
        return data1;
    }

    public void setData1(Object data1) {
        this.data1 = data1;
    }
}
