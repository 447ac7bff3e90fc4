/*
 * Declares the operations on the async_post_db store of post data rows, their attached files and
 * the task rows that track each one. Callers open a readable or writable connection, add data and
 * then a task for that data's id, list or look rows up, refresh or delete them, and can register
 * an AsyncOperationListener that is told when queued background operations finish.
 */
package com.garterex.toafrica.dao.manager;

import android.database.sqlite.SQLiteException;

import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostFile;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;

import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

public interface IPostTaskDBManager {

    public static final String POST_TASK_DATABASE = "async_post_db";

    public void updateDBData();

    public void updateDBDataForDelete(List<PostTaskBean> postTasks);

    public void updateDBDAtaAfterPost(PostTaskBean postTaskBean);

    public int deleteDataByState();

    public List<PostData> listPostDatas();

    public List<PostFile> listPostFiles();

    public List<PostTask> listPostTasks();

    public void addPostData(PostData data, List<PostFile> files);

    public void addPostData(String title, String jsonData, List<String> fileList, int type, boolean autoImage);

    public void addPostTask(long postDataId);

    public void updateViewData(PostTask postTask);

    public PostData findPostDataById(long id);

    public void waitForTxCompletion();

    public void openReadableDb() throws SQLiteException;

    public void openWritableDb() throws SQLiteException;

    public void initOpenHelper();

    public void closeDbConnections();

    public void dropDatabase();

    public AsyncOperationListener getListener();

    public void setListener(AsyncOperationListener listener);

}
