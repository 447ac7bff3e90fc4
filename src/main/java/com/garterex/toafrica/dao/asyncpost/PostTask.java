/*
 * Holds one POST_TASK row tracking how sending a PostData went, linked to it by postDataId.
 * Besides the generated constructors and accessors, it can be built from a PostTaskBean, so a
 * changed bean can be written back as a row. getPostData loads the linked PostData through the
 * session on first use, and again after postDataId changes.
 */
package com.garterex.toafrica.dao.asyncpost;

import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_TASK": the sending state of one PostData (progress, done, failed,
 * read, start and finish time; finishTime -1 while unfinished).
 */
public class PostTask {

    private Long id;
    private String title;
    private long postDataId;
    /**
     * createTime and finishTime are boxed Longs and may be null, unlike the primitive postDataId,
     * which always holds a number.
     */
    private Long createTime;
    private Long finishTime;
    /**
     * Plain ints that default to 0 until set; nothing in this class keeps byteRead at or below
     * contentLength.
     */
    private int byteRead;
    private int contentLength;
    /**
     * The three flags are independent booleans; this class does not stop isDone and isFailed from
     * both being true.
     */
    private boolean isDone;
    private boolean isFailed;
    private boolean isRead;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostTaskDao myDao;

    private PostData postData;
    private Long postData__resolvedKey;

    public PostTask() {
    }

    public PostTask(Long id) {
        this.id = id;
    }

    public PostTask(Long id, String title, long postDataId, Long createTime, Long finishTime, int byteRead,
            int contentLength, boolean isDone, boolean isFailed, boolean isRead) {
        this.id = id;
        this.title = title;
        this.postDataId = postDataId;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.byteRead = byteRead;
        this.contentLength = contentLength;
        this.isDone = isDone;
        this.isFailed = isFailed;
        this.isRead = isRead;
    }

    // KEEP METHODS - put your custom methods here

    /**
     * Copies every column back from the UI bean, so the row can be stored again after a send.
     */
    public PostTask(PostTaskBean bean) {
        // The arguments follow the ten-argument constructor's order. Each value is taken from the
        // bean as is, including its id, so the new object refers to the same row the bean came
        // from.
        this(bean.getId(), bean.getTitle(), bean.getPostDataId(), bean.getCreateTime(), bean.getFinishTime(),
                bean.getByteRead(), bean.getContentLength(), bean.isDone(), bean.isFailed(), bean.isRead());
    }
    // KEEP METHODS END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPostTaskDao() : null;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPostDataId() {
        return postDataId;
    }

    public void setPostDataId(long postDataId) {
        this.postDataId = postDataId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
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

    /**
     * Named getIsDone rather than isDone, matching the isDone property name.
     */
    public boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean getIsFailed() {
        return isFailed;
    }

    public void setIsFailed(boolean isFailed) {
        this.isFailed = isFailed;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /** To-one relationship, resolved on first access. */
    public PostData getPostData() {
        long __key = this.postDataId;
        // Reloads only when postDataId differs from the key cached at the last load or
        // setPostData. A missing row gives null, which is cached as well.
        if (postData__resolvedKey == null || !postData__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostDataDao targetDao = daoSession.getPostDataDao();
            PostData postDataNew = targetDao.load(__key);
            synchronized (this) {
                postData = postDataNew;
                postData__resolvedKey = __key;
            }
        }
        return postData;
    }

    public void setPostData(PostData postData) {
        if (postData == null) {
            throw new DaoException("To-one property 'postDataId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.postData = postData;
            // Unboxes the PostData id, so a PostData that was never inserted makes this throw
            // NullPointerException.
            postDataId = postData.getId();
            postData__resolvedKey = postDataId;
        }
    }

}
