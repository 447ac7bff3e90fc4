/*
 * Runs presenter work off the main thread and delivers the outcome back to it. Each start call
 * clears the error flags and posts a message code to a shared static thread pool, which runs
 * doInBackground or the fragment-monitor loop. Results and errors come back as Handler messages on
 * the thread that built the presenter, which calls updateView, the view's exception callbacks or
 * the subclass hooks and then dismisses the progress dialog. Flags shared by both threads decide
 * whether a result is delivered and whether JSON parse errors are reported. The presenter also
 * serves as the model's exception handler and as the dialog's cancel listener.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.view.CancelListener;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.util.NetworkUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;

public abstract class BasePresenter<V extends IView, M extends BaseModel, R>
        implements INetWorkExcetpionHandler,
        IJsonParseExceptionHandler, CancelListener {

    protected final static int OK = 1;
    protected final static int FAIL = -1;

    protected final static int TO_HANDLE_HTTP_EXCEPTION = 9112100;
    // 耗时操作失败
    protected final static int BACKGROUND_FAIL = 9112320;

    // Fragment 加载完成，更新界面
    protected final static int BACKGROUND_MONITOR_FRAGMENT = 9112302;

    // 透传doBackground之后的构件数据开始进行View的更新
    protected final static int BACKGROUND_SUCCESS = 9112310;
    protected final static int TO_SHOW_PROGRESSDIALOG = 9112280;

    protected final static int TO_CANCEL = 9112250;
    protected final static int TO_START_BACKGROUND_TASK = 9112300;
    protected final static int TO_START_BACKGROUND_MONITOR_FRAGMENT = 9112301;
    /**
     * The common background switch does not match this code, so it reaches
     * customeProcessMessInBackgroundThread.
     */
    protected final static int TO_START_CUSTOM_BACKGROUND_TASK = 9112303;
    protected final static int TO_HANDLE_JSON_PARSE_EXCEPTION = 9113200;
    protected final static int REQUEST_MODE_DISMISS_DIALOG = -101;
    protected final static int REQUEST_MODE_OBTAIN = -1;
    protected LayoutInflater layoutInflater;
    protected V view;
    protected M model;
    protected Handler viewHanlder;
    protected MyBaseAdapter baseAdapter;
    /**
     * Starts equal to REQUEST_MODE_OBTAIN, and dismissProgressDialog sets it to
     * REQUEST_MODE_DISMISS_DIALOG.
     */
    protected int requestMode = -1;
    protected IProgressDialog progressDialog;
    protected boolean isHttpRequest = true;
    protected BaseWizardPagerActivity activity;
    /**
     * Static, so every presenter shares one pool reference, and shutdownBackgroundThread stops it
     * for all of them.
     */
    private static ThreadManager.ThreadPoolProxy downloadPool;
    private R backgroundResult;
    private boolean timeOutExceptionHappened = false;
    private boolean httpRefusedError = false;
    /**
     * Written from both the pool thread and the main thread. When true, even a non-null background
     * result is sent as BACKGROUND_FAIL.
     */
    private boolean cancelUpdateViewTask;
    protected boolean isUpdateBasic = false;
    private boolean isMonitor = true;

    /**
     * Must run on a thread with a Looper, because initMultiTasks creates a Handler bound to the
     * current thread. The view must also return a non-null progress dialog.
     */
    public BasePresenter(V view, LayoutInflater layoutInflater) {
        this.view = view;
        this.layoutInflater = layoutInflater;
        progressDialog = view.getProgressDialog();
        progressDialog.setCancelListener(this);
        initMultiTasks();
    }

    public static void shutdownBackgroundThread() {
        if (downloadPool != null) {
            downloadPool.stop();
        }
    }

    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        requestMode = REQUEST_MODE_DISMISS_DIALOG;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected abstract R doInBackground();


    public void obtainData(String category, int categoryId, int methodMode) {

    }


    public void obtainAPPVersion() {
    }

    /**
     * @param backgroundResult
     *            执行doBackground构件的数据
     */
    protected abstract void updateView(R backgroundResult);

    protected void customeProcessMessInMainThread(Message msg) {

    }

    protected void customeProcessMessInBackgroundThread(int msg) {

    }

    public final void executeCustomMultiTasksNoDialog() {
        sendEmptyMessage(TO_START_CUSTOM_BACKGROUND_TASK);
    }

    public final void exeuteMultiTasks() {
        // Shows the dialog unconditionally; processCommonMessInMainThread dismisses it after the
        // next message it handles.
        progressDialog.show();
        sendEmptyMessage(TO_START_BACKGROUND_TASK);

    }

    public final void exeuteMultiTasksNoDiaLog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        sendEmptyMessage(TO_START_BACKGROUND_TASK);

    }

    // 在线程池中处理消息
    private void sendEmptyMessage(final int message) {
        // Runs on the caller's thread before the task is queued, so flags left by the previous
        // request cannot suppress this one.
        reset();
        downloadPool = ThreadManager.getDownloadPool();
        downloadPool.execute(new Runnable() {
            @Override
            public void run() {
                handleMessInBackgroundThread(message);
            }
        });
    }

    private void initMultiTasks() {
        // The no-argument Handler binds to the constructing thread's Looper, so
        // handleMessInMainThread always runs on that thread.
        viewHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMessInMainThread(msg);
            }
        };
    }

    protected void reset() {
        cancelUpdateViewTask = false;
        timeOutExceptionHappened = false;
        httpRefusedError = false;
    }

    private void executeBackgroundTask(int mess) {
        R resultBean = doInBackground();
        backgroundResult = resultBean;
        // A null result counts as failure. BACKGROUND_FAIL goes to the end of the queue, while a
        // success is put at its front.
        if (resultBean != null && !cancelUpdateViewTask) {
            Message successMess = viewHanlder.obtainMessage(
                    BACKGROUND_SUCCESS, resultBean);
            viewHanlder.sendMessageAtFrontOfQueue(successMess);
        } else {
            viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
        }
    }


    private void handleMessInBackgroundThread(int mess) {
        if (!processCommonMessInBackgroundThread(mess)) {
            customeProcessMessInBackgroundThread(mess);
        }
    }

    private boolean processCommonMessInBackgroundThread(int mess) {
        // 本地连接失败的情况下拦截所有的http请求并返回连接失败的提示
        if (isHttpRequest && !NetworkUtils.isNetWorkActive()) {
            // The check comes before the switch, so with no network even TO_CANCEL and the monitor
            // start are dropped and only the exception is shown.
            cancelUpdateViewTask = true;
            Message failedNetworkMess = viewHanlder.obtainMessage(
                    TO_HANDLE_HTTP_EXCEPTION, new NetWorkException(
                            "网络连接不可用",
                            NetWorkException.ExceptionType.NetWorkNotActivie));
            viewHanlder.sendMessageAtFrontOfQueue(failedNetworkMess);
            return true;
        }
        switch (mess) {

            case TO_START_BACKGROUND_TASK:
                executeBackgroundTask(mess);
                break;
            case TO_START_BACKGROUND_MONITOR_FRAGMENT:
                executeBackgroundMonitorFragment(mess);
                break;
            case TO_CANCEL:
                model.abortRequest();
                break;
            default:
                return false;
        }
        return true;
    }

    private void handleMessInMainThread(Message mess) {
        if (!processCommonMessInMainThread(mess)) {
            customeProcessMessInMainThread(mess);
        }
    }

    private boolean processCommonMessInMainThread(Message mess) {
        // Activity 已经结束时不再处理消息
        if (view.getContext() instanceof Activity) {
            if (((Activity) view.getContext()).isFinishing()) {
                return true;
            }
        }

        boolean result = true;

        switch (mess.what) {
            case BACKGROUND_FAIL:
                cancelUpdateViewTask = true;
                break;
            case BACKGROUND_SUCCESS:
                @SuppressWarnings("unchecked")
                R resultBean = (R) mess.obj;
                updateView(resultBean);
                break;
            case BACKGROUND_MONITOR_FRAGMENT:
                updateViewMonitorFragment();
                break;
            case TO_HANDLE_HTTP_EXCEPTION:
                view.handleException((Exception) mess.obj);
                cancelUpdateViewTask = true;
                break;
            // This case has no break. After the view shows the error it continues into default,
            // which clears cancelUpdateViewTask and returns false, so the custom hook also
            // receives the message.
            case TO_HANDLE_JSON_PARSE_EXCEPTION:
                view.handleJsonExcetpion((JSONException) mess.obj);
            default:
                cancelUpdateViewTask = false;
                result = false;
                break;
        }
        // Removes queued messages with the same code, such as a second TO_HANDLE_HTTP_EXCEPTION
        // posted for the same failure.
        if (cancelUpdateViewTask) {
            viewHanlder.removeMessages(mess.what);
        }
        // Runs for every message that passes the finishing check, custom codes included.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return result;
    }

    @Override
    public void onCancel() {
        sendEmptyMessage(TO_CANCEL);
        // Set after sendEmptyMessage, whose reset() would clear it.
        cancelUpdateViewTask = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts in the same order as handleNetWorkException but sets httpRefusedError, which only
     * silences later JSON parse reports.
     */
    public void httpRefusedException(Exception e, String warningMsg) {
        if (e instanceof JSONException) {
            httpRefusedError = true;
            e = new SocketTimeoutException("当从服务器获取的数据缺少文件的时候抛出的异常");
        } else if (e instanceof SocketTimeoutException) {
            httpRefusedError = true;
        }
        viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
        Message msg = viewHanlder.obtainMessage(TO_HANDLE_HTTP_EXCEPTION, e);
        viewHanlder.sendMessageAtFrontOfQueue(msg);
    }

    @Override
    public void handleNetWorkException(Exception e, String warningMess) {
        if (e instanceof JSONException) {
            // A JSONException is turned into a SocketTimeoutException, and this flag then makes
            // handleParseException return early until the next reset().
            timeOutExceptionHappened = true;
            e = new SocketTimeoutException(
                    "在一段比较长的时间段之后再发起请求，mas服务器会返回一个html格式信息说明已经超时。于是所有转换为json格式的方法都会抛出json转换异常");
        } else if (e instanceof SocketTimeoutException) {
            timeOutExceptionHappened = true;
        }

        // BACKGROUND_FAIL is queued normally and the exception goes to the front. The main thread
        // therefore first calls view.handleException, sets the cancel flag and removes other
        // pending exception messages, and only then handles BACKGROUND_FAIL.
        viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
        Message msg = viewHanlder.obtainMessage(TO_HANDLE_HTTP_EXCEPTION, e);
        viewHanlder.sendMessageAtFrontOfQueue(msg);
    }

    @Override
    public void handleParseException(JSONException jsonException) {
        // 其实我不想在网路连接，链接超时异常的情况下在进行重新解析
        if (timeOutExceptionHappened) {
            return;
        }
        // 同样道理，http连接出现错误的情况下，不再处理json解析异常
        if (httpRefusedError) {
            return;
        }
        Message msg = viewHanlder.obtainMessage(
                TO_HANDLE_JSON_PARSE_EXCEPTION, jsonException);
        viewHanlder.sendMessageAtFrontOfQueue(msg);
    }


    /**
     * Occupies one pool thread with a polling loop until shutdownMonitorFragment clears isMonitor.
     * The activity field must be non-null, and nothing in this class assigns it.
     */
    public final void exeuteMonitorFragment() {
        sendEmptyMessage(TO_START_BACKGROUND_MONITOR_FRAGMENT);
    }

    public void shutdownMonitorFragment() {
        isMonitor = false;
    }

    // 轮询检查Activity中的Fragment是否加载完成
    private void executeBackgroundMonitorFragment(int mess) {
        Thread thread = new Thread();
        // While fragments are incomplete it sleeps one second per pass. Once they are complete it
        // posts BACKGROUND_MONITOR_FRAGMENT on every pass without sleeping. isMonitor is read only
        // at the end of a pass.
        while (true) {
            if (activity.isFragmentCompleted()) {
                viewHanlder.sendEmptyMessage(BACKGROUND_MONITOR_FRAGMENT);
            } else {
                // Clearing this lets the next completion trigger updateActivityState again.
                isUpdateBasic = false;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    thread.stop();
                    e.printStackTrace();
                }
            }
            if (!isMonitor) {
                break;
            }
        }
    }

    private void updateViewMonitorFragment() {
        // Many monitor messages queued after completion produce one updateActivityState call, and
        // another call is possible only after an incomplete pass clears the flag.
        if (!isUpdateBasic) {
            isUpdateBasic = true;
            activity.updateActivityState();
        }
    }

}
