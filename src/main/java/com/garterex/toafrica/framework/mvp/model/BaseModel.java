/*
 * Base for the models, holding two HTTP clients: a per-model HttpConnection wired to this model's
 * network exception handler, and the core from OkHttpCore. The constructor stores both handlers
 * first and then builds the connection, which reads the network handler. Subclasses override
 * parseResultData and getResultData to turn text into results or to fetch a page. abortRequest
 * stops work on both clients.
 */
package com.garterex.toafrica.framework.mvp.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.HttpConnection;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;

/**
 * Base of the models. A model makes its requests either synchronously through conn (on the
 * presenter's background thread) or asynchronously through httpCore with a RequestCallback.
 * Network failures of conn go to the network exception handler given to the constructor, which
 * is normally the presenter.
 */
public class BaseModel {

    private static final String TAG = BaseModel.class.getSimpleName();

    /**
     * Receives the network failures of conn. It may be null, in which case obtainConnection gives
     * conn a handler that only logs.
     */
    protected INetWorkExcetpionHandler netWorkExcetpionHandler;
    protected IJsonParseExceptionHandler jsonParseExceptionHandler;

    /**
     * Built once per model in the constructor through obtainConnection, so abortRequest can call
     * it without a null check.
     */
    protected HttpConnection conn;
    protected OkHttpCore httpCore;

    public BaseModel() {
        this(null, null);
    }

    public BaseModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                     IJsonParseExceptionHandler jsonParseExceptionHandler) {
        this.netWorkExcetpionHandler = netWorkExcetpionHandler;
        this.jsonParseExceptionHandler = jsonParseExceptionHandler;
        // Must follow the two handler assignments, because obtainConnection reads
        // netWorkExcetpionHandler. A subclass override of obtainConnection runs here, before the
        // subclass's own fields are initialized.
        this.conn = obtainConnection();
        this.httpCore = OkHttpCore.obtainHttpCore();
    }

    /**
     * A new connection that reports its network failures to this model's handler. HttpConnection
     * needs a handler to report to, so a model made without one gets a handler that logs them.
     */
    protected HttpConnection obtainConnection() {
        HttpConnection connection = HttpConnection.obtainConnection();
        // Copied into a local so that the field itself stays null when the logging fallback is
        // used.
        INetWorkExcetpionHandler handler = netWorkExcetpionHandler;
        if (handler == null) {
            handler = new INetWorkExcetpionHandler() {
                @Override
                public void handleNetWorkException(Exception e, String toastMsg) {
                    Log.e(TAG, toastMsg, e);
                }
            };
        }
        connection.setExceptionHandler(handler);
        return connection;
    }

    /**
     * Builds the result object from response text. Models that parse override this; by default
     * the text itself is the result.
     */
    public Object parseResultData(String resultData) {
        return resultData;
    }

    /**
     * Paged list request hook (user id, page number, page size); models with such a list
     * override it. By default there is no request and the result is null.
     */
    public String getResultData(int userId, int pageNo, int pageSize) {
        return null;
    }

    /**
     * Stops the requests in flight: a form upload of conn, and the calls running on the shared
     * OkHttp client (this cancels every call of that client, as OkHttpCore.cancelPost does).
     */
    public void abortRequest() {
        conn.abort();
        httpCore.cancelPost();
    }
}
