/*
 * Decorates an OkHttp request body so that every write passes through a counting sink that reports
 * to a RequestCallback. The content type and length are those of the wrapped body.
 */
package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to the callback how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final RequestCallback<?> requestCallback;

    public ProgressRequestBody(RequestBody requestBody, RequestCallback<?> requestCallback) {
        this.requestBody = requestBody;
        this.requestCallback = requestCallback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. It is -1 when the wrapped body's length is unknown, and then
        // done is never reported as true.
        final long contentLength = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // A running total; for example, a 10000-byte body written in chunks of 8192 and
                // 1808 bytes reports 8192 and then 10000, the last with done true.
                bytesWritten += byteCount;
                requestCallback.reportUploadProgress(bytesWritten, contentLength,
                        contentLength != -1 && bytesWritten == contentLength);
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        // Without this flush, the bytes still held in the Okio buffer would reach neither OkHttp's
        // sink nor the progress count.
        bufferedSink.flush();
    }
}
