/*
 * Holds one row of POST_DATA and, once it has been loaded or inserted through PostDataDao, the
 * session that handled it. That session lets getPostFileList look up the PostFile rows whose
 * postDataId equals this id, ordered by fileOrder, and keep them until resetPostFileList is
 * called.
 */
package com.garterex.toafrica.dao.asyncpost;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_DATA": one post waiting to be (or already) sent. jsonData is the
 * request body, type 0 a buy demand, state 1 not sent yet and 0 sent. Its files are the
 * PostFile rows pointing to it.
 */
public class PostData {

    private Long id;
    private String title;
    private String jsonData;
    private int state;
    private int type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostDataDao myDao;

    /**
     * Null until the first getPostFileList call, then the cached list; the DAO never updates it
     * when PostFile rows change.
     */
    private List<PostFile> postFileList;

    public PostData() {
    }

    public PostData(Long id) {
        this.id = id;
    }

    public PostData(Long id, String title, String jsonData, int state, int type) {
        this.id = id;
        this.title = title;
        this.jsonData = jsonData;
        this.state = state;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPostDataDao() : null;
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

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PostFile> getPostFileList() {
        if (postFileList == null) {
            if (daoSession == null) {
                // Thrown for an entity created with new and never inserted or loaded, since only
                // the DAO sets daoSession.
                throw new DaoException("Entity is detached from DAO context");
            }
            PostFileDao targetDao = daoSession.getPostFileDao();
            // The query runs outside the lock. The long parameter unboxes id, so a PostData
            // without an id throws NullPointerException here.
            List<PostFile> postFileListNew = targetDao._queryPostData_PostFileList(id);
            // If two threads race, the first list stored wins and the other query result is
            // dropped, so both callers get the same list.
            synchronized (this) {
                if (postFileList == null) {
                    postFileList = postFileListNew;
                }
            }
        }
        return postFileList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPostFileList() {
        // Uses the same lock as the store in getPostFileList.
        postFileList = null;
    }

}
