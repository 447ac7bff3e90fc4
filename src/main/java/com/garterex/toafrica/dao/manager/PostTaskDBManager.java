/*
 * Holds one shared greenDAO connection to the async_post_db database and turns its PostData,
 * PostFile and PostTask rows into bean lists for screens. Reads call openReadableDb, which
 * rebuilds the session every time; writes call openWritableDb, which only fills in missing pieces.
 * addPostData, addPostTask, updateViewData and deleteCompletedPostTaskAsync run later on the
 * AsyncSession thread and hand a PostTaskDBOptionResultBean to the registered listener.
 * deleteDataByState uses the postTasks cached by updateDBData or updateDBDataForDelete, so one of
 * them must run first; the task count is mirrored into shared preferences.
 */
package com.garterex.toafrica.dao.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.asyncpost.DaoMaster;
import com.garterex.toafrica.dao.asyncpost.DaoSession;
import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostDataDao;
import com.garterex.toafrica.dao.asyncpost.PostFile;
import com.garterex.toafrica.dao.asyncpost.PostFileDao;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.PostTaskDao;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.service.model.bean.PostTaskDBOptionResultBean;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

public class PostTaskDBManager extends Observable implements IPostTaskDBManager {

    public static String TAG = "PostTaskDBManager";

    /**
     * Created lazily by getInstance; the private constructor means every caller shares one
     * connection and one set of bean lists.
     */
    private static PostTaskDBManager instance;

    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Queue for callInTx and deleteAll work; replaced on every openReadableDb, so an operation
     * goes to whichever session is current when it is queued.
     */
    private AsyncSession daoAsyncSession;

    private PostDataDao postDataDao;
    /**
     * Snapshot from the last updateDBData or updateDBDataForDelete call, not a live view of the
     * table.
     */
    private List<PostData> postDatas;
    private PostData postDataBean;

    private PostFileDao postFileDao;
    private PostFile postFileBean;

    private PostTaskDao postTaskDao;
    /**
     * Newest-first snapshot of the task rows; deleteDataByState walks and trims this list in
     * place.
     */
    private List<PostTask> postTasks;
    private PostTask postTaskBean;

    /**
     * Rebuilt from postDatas by the refresh methods; deleteDataByState leaves it unchanged.
     */
    private List<PostDataBean> postDataBeans = new ArrayList<PostDataBean>();
    // Changed on the async session's thread (updateViewData) while the UI reads it.
    private List<PostTaskBean> postTaskBeans = Collections.synchronizedList(new ArrayList<PostTaskBean>());

    /**
     * Copied onto each newly started AsyncSession by openReadableDb and openWritableDb, so setting
     * it later only takes effect on the next open.
     */
    private AsyncOperationListener listener;

    private PostTaskDBManager() {
        // Built eagerly here; initOpenHelper recreates it after closeDbConnections has set it to
        // null.
        helper = new DaoMaster.DevOpenHelper(FrameApplication.getInstance().getApplicationContext(), POST_TASK_DATABASE, null);
    }

    /**
     * synchronized so two threads calling first at once cannot build two instances.
     */
    public synchronized static PostTaskDBManager getInstance() {
        if (instance == null) {
            instance = new PostTaskDBManager();
        }
        return instance;
    }

    /**
     * Replaces both bean lists from fresh queries: each task's bean carries a bean of its linked
     * PostData plus that data's id, in the newest-first order of listPostTasks. Unlike
     * updateDBDataForDelete, it neither writes the count to preferences nor notifies observers.
     */
    public void updateDBData() {
        postDatas = listPostDatas();
        postTasks = listPostTasks();
        postTaskBeans.clear();
        postDataBeans.clear();

        for (PostTask postTask : postTasks) {
            // Resolved through greenDAO's to-one link, which loads the PostData row named by the
            // task's postDataId.
            PostData postData = postTask.getPostData();

            Log.d(TAG, postData.toString());
            Log.d(TAG, postTask.toString());

            PostTaskBean postTaskBean = new PostTaskBean(postTask);
            postTaskBean.setPostDataBean(new PostDataBean(postData));
            postTaskBean.setPostDataId(postData.getId());
            Log.d(TAG, postTaskBean.toString());
            postTaskBeans.add(postTaskBean);
        }

        for (PostData postData : postDatas) {
            postDataBeans.add(new PostDataBean(postData));
        }
    }

    /**
     * Merges the caller's beans with the database: the caller's unfinished beans come first in
     * their given order, then one fresh bean per done task row, newest first. Example: beans [A
     * not done, B done] with done rows C and D give [A, C, D]; B itself is dropped, and comes back
     * only as a fresh bean if its row is among the done rows.
     */
    public void updateDBDataForDelete(List<PostTaskBean> postTaskBeans) {

        this.openWritableDb();

        postDatas = listPostDatas();
        postTasks = listPostTasks();

        // Filtering into a separate list before clearing the field lets callers pass
        // getPostTaskBeans() itself without losing its contents.
        List<PostTaskBean> newPostTaskBeans = new ArrayList<PostTaskBean>();

        for (PostTaskBean postTaskBean : postTaskBeans) {
            if (!postTaskBean.isDone()) {
                newPostTaskBeans.add(postTaskBean);
            }
        }

        this.postTaskBeans.clear();
        this.postTaskBeans.addAll(newPostTaskBeans);
        this.postDataBeans.clear();

        for (PostTask postTask : postTasks) {
            PostData postData = postTask.getPostData();

            Log.d(TAG, postData.toString());
            Log.d(TAG, postTask.toString());

            PostTaskBean postTaskBean = new PostTaskBean(postTask);
            postTaskBean.setPostDataBean(new PostDataBean(postData));
            postTaskBean.setPostDataId(postData.getId());
            Log.d(TAG, postTaskBean.toString());
            if (postTaskBean.isDone()) {
                this.postTaskBeans.add(postTaskBean);
            }
        }

        for (PostData postData : postDatas) {
            postDataBeans.add(new PostDataBean(postData));
        }

        SharedPreferences preferences = FrameApplication.getInstance()
                .getSharedPreferences("postTask", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // The stored postTaskNumber is the merged list's size, the same key updateViewData writes
        // after an add.
        editor.putInt("postTaskNumber", this.postTaskBeans.size());
        // commit writes synchronously, so the count is stored before observers are notified.
        editor.commit();

        // notifyObservers does nothing unless setChanged has been called first.
        this.setChanged();
        this.notifyObservers(null);
    }

    /**
     * after post data successfully, update DB data and PostTaskBean after post
     *
     * @param postTaskBean
     */
    public void updateDBDAtaAfterPost(PostTaskBean postTaskBean) {
        this.openWritableDb();

        PostData postData;
        PostTask postTask;

        // The stored data row is loaded by the bean's postDataId and its state set to 0, the value
        // addPostData sets to 1 for type-0 posts.
        postData = postDataDao.load(postTaskBean.getPostDataId());
        postData.setState(0);
        postDataDao.insertOrReplace(postData);

        // insertOrReplace overwrites any row with the same key, so the bean's current fields
        // replace the stored task instead of adding another.
        postTask = new PostTask(postTaskBean);
        postTaskDao.insertOrReplace(postTask);

        postData = postTask.getPostData();

        Log.d(TAG, "updateDBDAtaAfterSuccessPost postData : " + postData);
        Log.d(TAG, "updateDBDAtaAfterSuccessPost postTask1 : " + postTask);

        // refresh reloads the entity from its row, so the log after it shows what the database now
        // holds.
        postTaskDao.refresh(postTask);
        Log.d(TAG, "updateDBDAtaAfterSuccessPost postTask2 : " + postTask);

        ConfigCache.clearDownloadSaveFileOnTime();
    }

    /**
     * Uses the lists from the last refresh, so postTasks must be loaded first.
     */
    public int deleteDataByState() {
        this.openWritableDb();

        int count = 0;
        // Deletes every cached task whose isRead flag is true, together with its files and data
        // row, and returns how many were removed.
        for (int i = 0; i < postTasks.size(); i++) {
            PostTask postTask = postTasks.get(i);
            if (postTask.getIsRead()) {
                PostData postData = postTask.getPostData();
                List<PostFile> files = postData.getPostFileList();
                for (PostFile postFile : files) {
                    postFileDao.deleteByKey(postFile.getId());
                }
                // postDatas and postDataBeans are not updated here, so they keep the deleted data
                // until the next refresh.
                postDataDao.deleteByKey(postTask.getPostDataId());
                postTaskDao.delete(postTask);
                postTasks.remove(i);
                // The bean list can be ordered otherwise (updateViewData puts new beans first), so
                // the task's bean is found by its id.
                for (int j = 0; j < postTaskBeans.size(); j++) {
                    if (postTask.getId().equals(postTaskBeans.get(j).getId())) {
                        postTaskBeans.remove(j);
                        break;
                    }
                }
                // Removing at i shifts the next task into slot i, so i steps back to look at it
                // again. Example: [A read, B]: A is removed at i=0, B moves to 0, i becomes -1 and
                // the loop's increment brings it back to 0 for B.
                i--;
                count++;
            }
        }
        return count;
    }

    public List<PostData> listPostDatas() {
        this.openReadableDb();
        // Each call builds a new session, so the returned entities are new objects not shared with
        // earlier lists.
        return daoSession.loadAll(PostData.class);
    }

    public List<PostFile> listPostFiles() {
        this.openReadableDb();
        return daoSession.loadAll(PostFile.class);
    }

    public List<PostTask> listPostTasks() {
        this.openReadableDb();
        // Sorted by CreateTime descending, so the most recently added task is first;
        // updateViewData keeps that order by inserting new beans at index 0.
        List<PostTask> tasks = postTaskDao.queryBuilder().orderDesc(PostTaskDao.Properties.CreateTime).build().list();
        return tasks;
    }

    /**
     * Build post data and its files from the given values and add them.
     * Title, content and state are only set when postType is 0.
     * 
     * @param articleTitle
     * @param articleContent
     * @param filesList
     * @param postType
     * @param autoImage
     */

    public void addPostData(String articleTitle, String articleContent, List<String> filesList, int postType,
            boolean autoImage) {

        PostData postData = new PostData();
        if (postType == 0) {
            postData.setTitle(articleTitle);
            postData.setJsonData(articleContent);
            postData.setState(1);
            postData.setType(0);
        }
        List<PostFile> files = new ArrayList<PostFile>();
        // Each path becomes one PostFile, all with file order 1.
        for (String filePath : filesList) {
            PostFile file = new PostFile();
            file.setFileOrder(1);
            file.setFilePath(filePath);
            // The name is taken from the last separator inclusive, so /sdcard/a.jpg gives /a.jpg;
            // a path without a separator makes lastIndexOf return -1 and substring throw.
            file.setFileName(filePath.substring(filePath.lastIndexOf(File.separator)));
            files.add(file);
        }
        // The rows are stored later on the async thread, so the new data id reaches the caller
        // only through the listener's result.
        addPostData(postData, files);
    }

    /**
     * Add post data
     * 
     * @param postData
     */
    public void addPostData(final PostData postData, final List<PostFile> postFiles) {

        this.openWritableDb();

        // callInTx runs the whole callable in one transaction on the async session's thread and
        // returns at once; the returned bean becomes the operation's result for the listener.
        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {
                // 异步操作在 call 方法中执行（运行在另一个线程中）
                postDataDao.insertInTx(postData);
                // The data row is inserted first so it has an id; setPostData then copies that id
                // into each file's foreign key before the file is inserted.
                for (PostFile file : postFiles) {
                    file.setPostData(postData);
                    postFileDao.insertInTx(file);
                }

                Log.d(TAG, "addPostData id : " + postData.getId());

                PostTaskDBOptionResultBean optionResultBean = PostTaskDBOptionResultBean.newAddPostDataOptResultBean();
                // data1 carries the new PostData id, which a caller can pass to addPostTask.
                optionResultBean.setData1(postData.getId());
                return optionResultBean;
            }
        });
    }

    public void addPostTask(final long postDataId) {

        this.openWritableDb();

        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {
                // 异步操作在 call 方法中执行（运行在另一个线程中）
                PostData postData = postDataDao.load(postDataId);
                PostTask postTask = new PostTask();
                postTask.setTitle(postData.getTitle());
                postTask.setPostData(postData);
                postTask.setPostDataId(postData.getId());
                // CreateTime drives the newest-first order of listPostTasks; finishTime -1, zero
                // byte counts and false flags are the starting values of a new task.
                postTask.setCreateTime(System.currentTimeMillis());
                postTask.setFinishTime((long) -1);
                postTask.setByteRead(0);
                postTask.setContentLength(0);
                postTask.setIsDone(false);
                postTask.setIsFailed(false);
                postTask.setIsRead(false);
                postTaskDao.insertInTx(postTask);

                PostData postData2 = postTask.getPostData();
                Log.d(TAG, "referencial post data : " + (postData2 != null));

                PostTaskDBOptionResultBean optionResultBean = PostTaskDBOptionResultBean.newAddPostTaskOptResultBean();
                // The result carries the inserted task, whose id has now been assigned.
                optionResultBean.setData1(postTask);

                Log.d(TAG, "addPostTask task id : " + postTask.getId() + " , task data id : " + postTask.getPostDataId());
                return optionResultBean;
            }
        });
    }

    /**
     * after successfully add post data, then update or view data
     * 
     * @param newPostTask
     */

    public void updateViewData(final PostTask newPostTask) {
        this.openWritableDb();
        // Touches postTaskBeans from the async thread, while the UI may read the same list (a
        // synchronized list).
        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {
                PostTaskBean postTaskBean = new PostTaskBean(newPostTask);
                // Index 0 matches the newest-first order the refresh methods build.
                postTaskBeans.add(0, postTaskBean);

                PostTaskDBOptionResultBean optionResultBean = PostTaskDBOptionResultBean.newUpdateDataptResultBean();

                SharedPreferences preferences = FrameApplication.getInstance().getSharedPreferences(
                        "postTask", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The count written is the list size after the insert.
                editor.putInt("postTaskNumber", postTaskBeans.size());
                editor.commit();

                return optionResultBean;
            }
        });

    }

    /**
     * after user pressed delete button, delete all selected data
     * 
     * @param postTaskBeans
     */
    public void deleteCompletedPostTaskAsync(final List<PostTaskBean> postTaskBeans) {
        this.openWritableDb();

        // The parameter shadows the field, so removals change the caller's list, which is the
        // field only when the caller passed getPostTaskBeans().
        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {
                // 异步操作在 call 方法中执行（运行在另一个线程中）
                // iterate over a copy, since beans are removed from the list inside the loop
                for (PostTaskBean postTaskBean : new ArrayList<PostTaskBean>(postTaskBeans)) {
                    // Each bean's task is loaded by id and its files found by the data's id;
                    // files, data and task are then deleted in that order, whatever the task's
                    // done flag.
                    PostTask postTask = postTaskDao.load(postTaskBean.getId());
                    PostData postData = postTask.getPostData();

                    List<PostFile> files = postFileDao.queryBuilder()
                            .where(PostFileDao.Properties.PostDataId.eq(postData.getId())).build().list();
                    // delete PostFile
                    postFileDao.deleteInTx(files);
                    // delete PostData
                    postDataDao.delete(postData);
                    // delete PostTask
                    postTaskDao.delete(postTask);
                    // delete PostTaskBean
                    postTaskBeans.remove(postTaskBean);

                }

                PostTaskDBOptionResultBean optionResultBean = PostTaskDBOptionResultBean.newDeleteResultBean();
                // data1 is the caller's list after the removals, so it is empty once every bean
                // has been processed.
                optionResultBean.setData1(postTaskBeans);

                return optionResultBean;
            }
        });
    }

    /**
     * Synchronous counterpart that deletes only tasks marked done and skips the rest; the files
     * are still queried for every bean, skipped or not.
     */
    public String deleteCompletedPostTask(final List<PostTaskBean> postTaskBeans) {
        this.openWritableDb();
        for (PostTaskBean postTaskBean : postTaskBeans) {
            PostTask postTask = postTaskDao.load(postTaskBean.getId());
            PostData postData = postTask.getPostData();

            List<PostFile> files = postFileDao.queryBuilder()
                    .where(PostFileDao.Properties.PostDataId.eq(postData.getId())).build().list();

            if (postTask.getIsDone()) {
                // Each delete commits on its own, so an exception returns RESULT_NULL while rows
                // deleted for earlier beans stay deleted.
                try {
                    // delete PostFile
                    postFileDao.deleteInTx(files);
                    // delete PostData
                    postDataDao.delete(postData);
                    // delete PostTask
                    postTaskDao.delete(postTask);
                } catch (Exception e) {
                    Log.d(TAG, "Error : " + e.getMessage());
                    return CommonConstants.RESULT_NULL;
                }
            }
        }
        // An empty list, or one with no done tasks, also returns success.
        return "success";
    }

    public void updateData(List<PostTaskBean> postTasks) {
        // Beans are rebuilt first, then the given beans are removed, matched by
        // PostTaskBean.equals.
        this.updateDBData();
        postTaskBeans.removeAll(postTasks);
    }

    public PostData findPostDataById(long postDataId) {
        this.openReadableDb();
        // Returns null when no row has that id.
        PostData postData = postDataDao.load(postDataId);
        return postData;
    }

    public void waitForTxCompletion() {
        // Blocks until the current async session's queue is drained; operations queued on a
        // session that openReadableDb has since replaced are not waited for.
        daoAsyncSession.waitForCompletion();
    }

    /**
     * Always builds a new master, session, async session and DAOs, replacing any earlier ones,
     * including those openWritableDb made.
     */
    public void openReadableDb() throws SQLiteException {
        initOpenHelper();
        db = helper.getReadableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        daoAsyncSession = daoSession.startAsyncSession();
        if (listener != null) {
            daoAsyncSession.setListener(listener);
        }
        postDataDao = daoSession.getPostDataDao();
        postFileDao = daoSession.getPostFileDao();
        postTaskDao = daoSession.getPostTaskDao();
    }

    /**
     * Only creates the pieces that are null, so it reuses whatever db and sessions the last
     * openReadableDb or a setter stored; the DAOs are re-fetched from the current session every
     * time.
     */
    public void openWritableDb() throws SQLiteException {
        initOpenHelper();
        if (db == null) {
            db = helper.getWritableDatabase();
        }
        if (daoMaster == null) {
            daoMaster = new DaoMaster(db);
        }
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        if (daoAsyncSession == null) {
            daoAsyncSession = daoSession.startAsyncSession();
        }
        if (listener != null) {
            daoAsyncSession.setListener(listener);
        }
        postDataDao = daoSession.getPostDataDao();
        postFileDao = daoSession.getPostFileDao();
        postTaskDao = daoSession.getPostTaskDao();
    }

    /**
     * Needed because closeDbConnections sets helper to null.
     */
    public void initOpenHelper() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(FrameApplication.getInstance().getApplicationContext(), POST_TASK_DATABASE, null);
        }
    }

    public void closeDbConnections() {
        // clear empties the session's identity scope of cached entities.
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (daoAsyncSession != null) {
            // The async session is only dropped, not waited on, so work still queued on it is not
            // awaited here.
            daoAsyncSession = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // Closing the helper normally closes its database too; the isOpen check avoids closing it
        // twice. The handle and the master built on it are dropped either way, so the next open
        // starts from a fresh database.
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        daoMaster = null;

    }

    /**
     * Drops every table, recreates them through the helper's onCreate, then queues deleteAll on
     * the now empty tables; any exception is printed and swallowed, so callers get no signal of
     * failure.
     */
    public void dropDatabase() {
        try {
            this.openWritableDb();
            DaoMaster.dropAllTables(db, true);
            helper.onCreate(db);
            daoAsyncSession.deleteAll(PostData.class);
            daoAsyncSession.deleteAll(PostFile.class);
            daoAsyncSession.deleteAll(PostTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PostDataBean> getPostDataBeans() {
        return postDataBeans;
    }

    public void setPostDataBeans(List<PostDataBean> postDataBeans) {
        this.postDataBeans = postDataBeans;
    }

    /**
     * Returns the live synchronized list, not a copy; iteration must hold the list's lock, since
     * updateViewData can add to it from the async thread.
     */
    public List<PostTaskBean> getPostTaskBeans() {
        return postTaskBeans;
    }

    /**
     * Replaces the list that updateViewData and the refresh methods write to; the replacement is
     * not wrapped as synchronized here.
     */
    public void setPostTaskBeans(List<PostTaskBean> postTaskBeans) {
        this.postTaskBeans = postTaskBeans;
    }

    public AsyncOperationListener getListener() {
        return listener;
    }

    public void setListener(AsyncOperationListener listener) {
        this.listener = listener;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * openWritableDb reuses a non-null db, session or async session set through these setters
     * instead of opening its own.
     */
    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public AsyncSession getDaoAsyncSession() {
        return daoAsyncSession;
    }

    public void setDaoAsyncSession(AsyncSession daoAsyncSession) {
        this.daoAsyncSession = daoAsyncSession;
    }

    public PostDataDao getPostDataDao() {
        return postDataDao;
    }

    public void setPostDataDao(PostDataDao postDataDao) {
        this.postDataDao = postDataDao;
    }

    public PostFileDao getPostFileDao() {
        return postFileDao;
    }

    public void setPostFileDao(PostFileDao postFileDao) {
        this.postFileDao = postFileDao;
    }

    public PostTaskDao getPostTaskDao() {
        return postTaskDao;
    }

    public void setPostTaskDao(PostTaskDao postTaskDao) {
        this.postTaskDao = postTaskDao;
    }

}
