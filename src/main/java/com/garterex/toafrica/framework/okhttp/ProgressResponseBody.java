/*
 * Decorates an OkHttp response body so that reads pass through a counting source that reports
 * download progress to a RequestCallback. The source is built once and reused, so every caller of
 * source() shares one running total.
 */
package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports to the callback how many of its bytes have been read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final RequestCallback<?> requestCallback;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, RequestCallback<?> requestCallback) {
        this.responseBody = responseBody;
        this.requestCallback = requestCallback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built only on the first call, because a new wrapper on every call would restart the
        // count at 0.
        if (bufferedSource == null) {
            // It is -1 when the response declares no length.
            final long contentLength = contentLength();
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and is still reported, with done
                    // true and the final total; for example, 5000 bytes read as 4096 and 904 end
                    // with a report of 5000 and done.
                    boolean done = bytesRead == -1;
                    if (!done) {
                        totalBytesRead += bytesRead;
                    }
                    requestCallback.reportDownloadProgress(totalBytesRead, contentLength, done);
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
