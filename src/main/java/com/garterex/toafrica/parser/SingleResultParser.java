/*
 * Base of every response parser. The default parse reads the response body as text and passes it
 * to the subclass's parseResult, so most subclasses only map JSON to a bean.
 */
package com.garterex.toafrica.parser;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the response of a request into the result a RequestCallback delivers. By default the
 * response body is read as text and handed to parseResult; a parser that needs the raw response
 * (e.g. a byte stream) overrides parse instead.
 */
public abstract class SingleResultParser<T> {

    /**
     * Reads the whole response body and parses it. Called on a background thread.
     */
    public T parse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("The response has no body.");
        }
        // string() reads the body to its end and OkHttp allows a body to be read only once, so
        // parseResult always gets the complete text.
        return parseResult(body.string());
    }

    /**
     * Builds the result from the response text; throws when the text cannot be parsed.
     */
    public abstract T parseResult(String resultJsonStr) throws Exception;
}
