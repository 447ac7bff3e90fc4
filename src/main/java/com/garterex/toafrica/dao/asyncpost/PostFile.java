/*
 * Holds one POST_FILE row: the path, name and position of a file, plus the id of the PostData it
 * belongs to. getPostData loads that PostData through the session on first use, and again whenever
 * postDataId has changed since. setPostData sets the object and the id together.
 */
package com.garterex.toafrica.dao.asyncpost;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_FILE": one local file (picture) sent with a PostData.
 */
public class PostFile {

    private Long id;
    private int fileOrder;
    private String filePath;
    private String fileName;
    private long postDataId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostFileDao myDao;

    private PostData postData;
    /**
     * The postDataId the cached postData was loaded or set for; null means nothing has been
     * resolved yet.
     */
    private Long postData__resolvedKey;

    public PostFile() {
    }

    public PostFile(Long id) {
        this.id = id;
    }

    public PostFile(Long id, int fileOrder, String filePath, String fileName, long postDataId) {
        this.id = id;
        this.fileOrder = fileOrder;
        this.filePath = filePath;
        this.fileName = fileName;
        this.postDataId = postDataId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPostFileDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFileOrder() {
        return fileOrder;
    }

    public void setFileOrder(int fileOrder) {
        this.fileOrder = fileOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getPostDataId() {
        return postDataId;
    }

    public void setPostDataId(long postDataId) {
        this.postDataId = postDataId;
    }

    /** To-one relationship, resolved on first access. */
    public PostData getPostData() {
        long __key = this.postDataId;
        // For example, after loading for id 3 and then calling setPostDataId(4), the keys differ
        // and the next call loads row 4.
        if (postData__resolvedKey == null || !postData__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostDataDao targetDao = daoSession.getPostDataDao();
            // load returns null when no PostData row has this id. That null is cached under the
            // key too, so later calls return null without querying.
            PostData postDataNew = targetDao.load(__key);
            synchronized (this) {
                postData = postDataNew;
                postData__resolvedKey = __key;
            }
        }
        return postData;
    }

    public void setPostData(PostData postData) {
        // A file must always point to a PostData, as the NOT NULL POST_DATA_ID column requires.
        if (postData == null) {
            throw new DaoException("To-one property 'postDataId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.postData = postData;
            // Unboxes the PostData id, so passing a PostData that was never inserted, with a null
            // id, throws NullPointerException.
            postDataId = postData.getId();
            postData__resolvedKey = postDataId;
        }
    }

}
