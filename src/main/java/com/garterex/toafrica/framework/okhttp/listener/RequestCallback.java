/*
 * Base callback handed to OkHttpCore. OkHttp calls onFailure or onResponse on its worker thread,
 * and both paths end in a background hook called directly and a main-thread hook posted through
 * one Handler. Success needs a 2xx status and a parser result. Transport errors, other statuses
 * and parser exceptions all become one IOException routed through deliverFailure. All hooks
 * default to doing nothing, so subclasses override only what they need.
 */
package com.garterex.toafrica.framework.okhttp.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garterex.toafrica.parser.SingleResultParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of an OkHttpCore request that parses the response with its parser and reports the
 * outcome twice: first on OkHttp's background thread (onBG*), then on the main thread (onUI*),
 * followed there by onPostExecute. onPreExecute is called by OkHttpCore on the thread that started
 * the request. A response with an HTTP error status, or one the parser rejects, is a failure.
 * Progress bodies report through the progress hooks, upload and download separately.
 */
public abstract class RequestCallback<T> implements Callback {

    private static final String TAG = RequestCallback.class.getSimpleName();

    /**
     * Bound to the main looper when the class loads, so every callback reaches the UI thread
     * whichever thread created it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Turns the response into T. It is called only for 2xx statuses, and inside the try, so its
     * exceptions become failures.
     */
    private final SingleResultParser<T> parser;

    public RequestCallback(SingleResultParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Transport errors, timeouts and cancelled calls arrive here. The exception's message
        // becomes the UI failure text and may be null.
        deliverFailure(call.request(), e.getMessage(), e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Declared final outside the try so that the posted Runnable can capture it after the try
        // ends.
        final T result;
        try {
            if (!response.isSuccessful()) {
                // An error status such as 404 is reported with the message "HTTP 404" and an
                // exception naming the URL, and the parser never sees the body.
                deliverFailure(call.request(), "HTTP " + response.code(),
                        new IOException("Unexpected HTTP status " + response.code() + " for " + call.request().url()));
                return;
            }
            result = parser.parse(response);
        } catch (Exception e) {
            // Parser exceptions that are not IOExceptions, such as JSON errors, are wrapped so
            // that the failure hooks always receive an IOException.
            IOException ioException = e instanceof IOException ? (IOException) e : new IOException("Cannot parse the response.", e);
            deliverFailure(call.request(), ioException.getMessage(), ioException);
            return;
        } finally {
            // Runs on every path, including both early returns. On failure it runs after
            // deliverFailure has called onBGFailure; on success it runs before onBGSuccess.
            response.close();
        }
        onBGSuccess(result);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Both calls share one Runnable, so onPostExecute always runs immediately before
                // the result hook.
                onPostExecute();
                onUISuccess(result);
            }
        });
    }

    private void deliverFailure(Request request, final String message, final IOException e) {
        Log.d(TAG, "request failed : " + request.url() + " : " + message);
        // Runs synchronously on OkHttp's thread, so it always runs before the UI hooks, which are
        // only queued.
        onBGFailure(request, e);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute();
                onUIFailure(message, e);
            }
        });
    }

    /**
     * Called by ProgressRequestBody while the request body is written (background thread).
     */
    public void reportUploadProgress(final long bytesWritten, final long contentLength, final boolean done) {
        // Each report posts its own Runnable, so a body written in many chunks queues as many
        // main-thread calls.
        onBDProgressUploadUpdate(bytesWritten, contentLength, done);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onUIProgressUploadUpdate(bytesWritten, contentLength, done);
            }
        });
    }

    /**
     * Called by ProgressResponseBody while the response body is read (background thread).
     */
    public void reportDownloadProgress(final long bytesRead, final long contentLength, final boolean done) {
        onBDProgressDownloadUpdate(bytesRead, contentLength, done);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onUIProgressDownloadUpdate(bytesRead, contentLength, done);
            }
        });
    }

    /** Before the request runs. */
    public void onPreExecute() {
    }

    /** On the main thread after the request ended, before onUISuccess or onUIFailure. */
    public void onPostExecute() {
    }

    /** Background thread: the parsed result. */
    public void onBGSuccess(T result) {
    }

    /** Background thread: the request failed, or its response could not be used. */
    public void onBGFailure(Request request, IOException e) {
    }

    /** Main thread: the parsed result. */
    public void onUISuccess(T result) {
    }

    /** Main thread: the request failed; msg describes why. */
    public void onUIFailure(String msg, IOException e) {
    }

    /** Background thread: bytes of the request body written so far, of contentLength. */
    public void onBDProgressUploadUpdate(long bytesWritten, long contentLength, boolean done) {
    }

    /** Main thread: bytes of the request body written so far, of contentLength. */
    public void onUIProgressUploadUpdate(long bytesWritten, long contentLength, boolean done) {
    }

    /** Background thread: bytes of the response body read so far, of contentLength (-1 if unknown). */
    public void onBDProgressDownloadUpdate(long bytesRead, long contentLength, boolean done) {
    }

    /** Main thread: bytes of the response body read so far, of contentLength (-1 if unknown). */
    public void onUIProgressDownloadUpdate(long bytesRead, long contentLength, boolean done) {
    }
}
