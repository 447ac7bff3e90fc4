/*
 * Replaces the text path of SingleResultParser, so that binary bodies are never decoded as text.
 * parse copies the response body bytes into memory and wraps them in a stream, while parseResult
 * wraps given text as its UTF-8 bytes.
 */
package com.garterex.toafrica.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Delivers the raw response body as a stream, e.g. a downloaded image. The body is read fully
 * while the response is open, so the stream stays readable later on any thread.
 */
public class InputStreamParser extends SingleResultParser<InputStream> {

    @Override
    public InputStream parse(Response response) throws Exception {
        ResponseBody body = response.body();
        // A response without a body fails with an IOException instead of yielding an empty stream.
        if (body == null) {
            throw new IOException("The response has no body.");
        }
        // bytes() loads the whole body into memory, so a download costs its full size in heap
        // before the stream is returned.
        return new ByteArrayInputStream(body.bytes());
    }

    /**
     * The text as a UTF-8 byte stream.
     */
    @Override
    public InputStream parseResult(String resultJsonStr) throws Exception {
        return new ByteArrayInputStream(resultJsonStr.getBytes(StandardCharsets.UTF_8));
    }
}
