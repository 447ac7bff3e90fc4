/*
 * One static helper that sends each GET through a new Apache HttpClient.
 */
package com.garterex.toafrica.framework.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * Plain GET requests through Apache HttpClient.
 */
public class HttpClientUtil {

    private HttpClientUtil() {
    }

    /**
     * Sends a GET to url and returns the response whatever its status. The entity is not consumed,
     * so the caller reads (and so releases) the content.
     */
    public static HttpResponse hreGet(String url) throws ClientProtocolException, IOException {
        // Builds a new default client on every call and does not close it. Transport errors
        // surface as IOException.
        return HttpClients.createDefault().execute(new HttpGet(url));
    }
}
