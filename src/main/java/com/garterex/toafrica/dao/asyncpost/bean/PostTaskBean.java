/*
 * Holds the task's columns as plain fields so the list can read them without the database, and the
 * sending service writes progress into them. Observers are told of a change only when setChanged
 * was called before notifyObservers, which is why setChanged is public here.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostTask;

import java.util.Observable;

/**
 * UI copy of one PostTask row with its PostDataBean. The sending service updates the progress
 * fields and notifies the observing list row (argument 0 progress, 1 success, 2 failure).
 */
public class PostTaskBean extends Observable {

    private Long id;
    private String title;
    /**
     * Boxed although the row's value is never null, so setPostDataId can later set it to null.
     */
    private Long postDataId;
    private Long createTime;
    private Long finishTime;
    private int byteRead;
    private int contentLength;
    private boolean done;
    private boolean failed;
    private boolean read;

    /**
     * Null until setPostDataBean is called; the constructor never fills it.
     */
    private PostDataBean postDataBean;

    /**
     * Copies the columns of the task; the post data bean is set separately.
     */
    public PostTaskBean(PostTask postTask) {
        // Copies values only; later writes to the bean never reach the PostTask or its row.
        this.id = postTask.getId();
        this.title = postTask.getTitle();
        this.postDataId = postTask.getPostDataId();
        this.createTime = postTask.getCreateTime();
        this.finishTime = postTask.getFinishTime();
        this.byteRead = postTask.getByteRead();
        this.contentLength = postTask.getContentLength();
        this.done = postTask.getIsDone();
        this.failed = postTask.getIsFailed();
        this.read = postTask.getIsRead();
    }

    /**
     * Made public so the sending service can mark the bean changed before notifying.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Long getPostDataId() {
        return postDataId;
    }

    public void setPostDataId(Long postDataId) {
        this.postDataId = postDataId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    /**
     * Takes a primitive long, so the finish time can be set but never cleared back to null.
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getByteRead() {
        return byteRead;
    }

    public void setByteRead(int byteRead) {
        this.byteRead = byteRead;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isRead() {
        return read;
    }

    public PostDataBean getPostDataBean() {
        return postDataBean;
    }

    public void setPostDataBean(PostDataBean postDataBean) {
        this.postDataBean = postDataBean;
    }

    @Override
    public String toString() {
        // Leaves out the two times, the read flag and the post data bean.
        return "PostTaskBean{id=" + id + ", title=" + title + ", postDataId=" + postDataId + ", byteRead=" + byteRead
                + ", contentLength=" + contentLength + ", done=" + done + ", failed=" + failed + "}";
    }
}
