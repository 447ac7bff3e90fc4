/*
 * Does two jobs in the background: it polls two counters and sends queued posts. A start with
 * ACTION_POLLING asks the mall API, for the logged-in user, for the cart size and the unread mail
 * count, and stores any changed value in the "TOAFRICA" preferences. Queued posts move through
 * asynchronous steps of the manager, each reported back to onAsyncOperationCompleted: stored data,
 * then task, then list entry, then send. Tasks an earlier run left undone are sent from onCreate,
 * and the static sendingTaskIds lets each task id go out at most once per process, even across
 * service instances.
 */
package com.garterex.toafrica.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.service.model.PostTaskServiceModel;
import com.garterex.toafrica.service.model.bean.PostTaskDBOptionResultBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

/**
 * Background work of the app, started by the polling alarm (UIUtils.startPollingService with the
 * action ACTION_POLLING) and kept running:
 * <ul>
 * <li>each poll, for a logged-in user, reads the cart size and the number of unread mails and
 * stores them in the preferences "TOAFRICA" ("cartCount", "unreadMailNum"), which the badges
 * follow;</li>
 * <li>it uploads the queued posts (e.g. buying leads saved for later sending): a post stored by
 * PostTaskDBManager.addPostData becomes a task (addPostTask), is shown in the task list
 * (updateViewData) and is then sent; tasks left unsent by an earlier run are sent when the service
 * starts. Progress and outcome reach the task's observers.</li>
 * </ul>
 */
public class PostTaskService extends Service implements AsyncOperationListener {

    /**
     * Intent action that makes onStartCommand poll the counters; any other action only keeps the
     * service running.
     */
    public static final String ACTION_POLLING = "com.garterex.toafrica.service.PostTaskService";

    private static final String TAG = "PostTaskService";
    private static final String MALL_API = "http://api.mall.example/mall-api";

    /**
     * Tasks being sent in this process, by id, so none is sent twice.
     */
    private static final Set<Long> sendingTaskIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Tasks created by this service whose list entry is not made yet, by id.
     */
    private final Set<Long> newTaskIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Handler on the main looper: send posts through it, so uploadModel.postTask runs on the main
     * thread whichever thread send was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PostTaskDBManager postTaskDBManager;
    private PostTaskServiceModel pollingModel;
    private PostTaskServiceModel uploadModel;

    @Override
    public void onCreate() {
        super.onCreate();
        postTaskDBManager = PostTaskDBManager.getInstance();
        pollingModel = new PostTaskServiceModel();
        uploadModel = new PostTaskServiceModel();
        // Every later step of a queued post arrives in onAsyncOperationCompleted.
        postTaskDBManager.setListener(this);
        // The listener is set before the backlog is sent, so any database step started from here
        // already reports back to this service.
        sendUnfinishedTasks();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system may deliver a null intent; nothing is polled
        // then.
        if (intent != null && ACTION_POLLING.equals(intent.getAction())) {
            pollCounts();
        }
        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onCreate again and so resends unfinished tasks.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The listener is cleared only if it is still this service, so a listener registered since
        // then is left in place.
        if (postTaskDBManager.getListener() == this) {
            postTaskDBManager.setListener(null);
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ counters

    private void pollCounts() {
        // Without a logged-in user nothing is requested and the stored counters stay as they are.
        UserInfoBean user = CommonConstants.getUserInfoBean();
        if (user == null) {
            return;
        }
        final String userId = String.valueOf(user.getId());
        // The two requests are independent: either may fail without affecting the other, and each
        // writes only its own key.
        pollingModel.postCartData(userId, new RequestCallback<ParseMultiShopcartBean>(
                new SingleResultParser<ParseMultiShopcartBean>() {
                    @Override
                    public ParseMultiShopcartBean parseResult(String resultJsonStr) throws Exception {
                        return FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiShopcartBean.class);
                    }
                }) {
            @Override
            public void onUISuccess(ParseMultiShopcartBean result) {
                super.onUISuccess(result);
                // Only an answer with code 1 updates the cart count; a null result or any other
                // code keeps the stored value.
                if (result != null && result.getCode() == 1) {
                    saveCount("cartCount", result.getTotalNum());
                }
            }
        }, MALL_API, "/cart/listAll");

        pollingModel.postMailData(userId, new RequestCallback<JSONObject>(new SingleResultParser<JSONObject>() {
            @Override
            public JSONObject parseResult(String resultJsonStr) throws Exception {
                return JSON.parseObject(resultJsonStr);
            }
        }) {
            @Override
            public void onUISuccess(JSONObject result) {
                super.onUISuccess(result);
                // The count is stored only when the field is present, so a success answer without
                // UnReadNum does not reset the badge to 0 through getIntValue.
                if (result != null && result.getIntValue("code") == 1 && result.containsKey("UnReadNum")) {
                    saveCount("unreadMailNum", result.getIntValue("UnReadNum"));
                }
            }
        }, MALL_API, "/message/getUnReadNum");
    }

    private void saveCount(String key, int count) {
        // A logout while the answer was on its way leaves the counters as the logout set them.
        if (CommonConstants.getUserInfoBean() == null) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
        // The default -1 makes a key never written always get stored; with 3 stored, a count of 3
        // skips the write and 5 writes 5. commit writes synchronously.
        if (preferences.getInt(key, -1) != count) {
            preferences.edit().putInt(key, count).commit();
        }
    }

    // ------------------------------------------------------------------ queued posts

    /**
     * Sends the stored tasks that have not finished, e.g. after the app was closed while sending.
     */
    private void sendUnfinishedTasks() {
        try {
            // The stored tasks are read once per process.
            if (postTaskDBManager.getPostTaskBeans().isEmpty()) {
                postTaskDBManager.updateDBData();
            }
            for (PostTaskBean bean : postTaskDBManager.getPostTaskBeans()) {
                if (!bean.isDone()) {
                    send(bean);
                }
            }
        } catch (Exception e) {
            // A failed read is only logged; the service keeps running and new posts still go
            // through the listener chain.
            Log.e(TAG, "Could not read the queued posts", e);
        }
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // A failed step is only logged, and the chain for that post stops here.
        if (operation.isFailed()) {
            Log.e(TAG, "Queued post step failed", operation.getThrowable());
            return;
        }
        if (!(operation.getResult() instanceof PostTaskDBOptionResultBean)) {
            return;
        }
        PostTaskDBOptionResultBean result = (PostTaskDBOptionResultBean) operation.getResult();
        switch (result.getOptType()) {
            case PostTaskDBOptionResultBean.OPT_ADD_POST_DATA:
                // A post was stored: make it a task.
                postTaskDBManager.addPostTask((Long) result.getData1());
                break;
            case PostTaskDBOptionResultBean.OPT_ADD_POST_TASK:
                // The task exists: show it in the task list.
                PostTask postTask = (PostTask) result.getData1();
                // The id is recorded before updateViewData so that the OPT_UPDATE_DATA result that
                // follows finds it in sendNewTasks.
                newTaskIds.add(postTask.getId());
                postTaskDBManager.updateViewData(postTask);
                break;
            case PostTaskDBOptionResultBean.OPT_UPDATE_DATA:
                // The list entry exists: send the task it stands for.
                sendNewTasks();
                break;
            default:
                break;
        }
    }

    /**
     * Sends each listed task whose id was recorded in OPT_ADD_POST_TASK, removing the id as it
     * matches so a later list update does not pick the task up again, while ids not yet listed
     * keep waiting. The list is copied to an array first, so a change to it while sending does not
     * break the loop.
     */
    private void sendNewTasks() {
        for (PostTaskBean bean : postTaskDBManager.getPostTaskBeans().toArray(new PostTaskBean[0])) {
            if (newTaskIds.remove(bean.getId())) {
                send(bean);
            }
        }
    }

    /**
     * Sends one task on the main thread, once.
     */
    private void send(final PostTaskBean bean) {
        // A task without an id cannot be tracked and is skipped. add returns false for an id
        // already present, which stops a second send, e.g. of a task found both by
        // sendUnfinishedTasks and by sendNewTasks.
        if (bean.getId() == null || !sendingTaskIds.add(bean.getId())) {
            return;
        }
        // The post data is loaded by its id only when the bean lacks it, so postTask always gets a
        // bean with its data attached.
        if (bean.getPostDataBean() == null) {
            bean.setPostDataBean(new PostDataBean(postTaskDBManager.findPostDataById(bean.getPostDataId())));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadModel.postTask(bean);
            }
        });
    }
}
