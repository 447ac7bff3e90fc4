package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressHelper {

  /**
   * Wraps the body so that the callback is told how many bytes have been written.
   */
  public static ProgressRequestBody buildProgressRequestBody(RequestBody requestBody,RequestCallback requestCallback) {
    return new ProgressRequestBody(requestBody,requestCallback);
  }

  public static ProgressResponseBody buildProgressResponseBody(ResponseBody responseBody,RequestCallback requestCallback) {
    return new ProgressResponseBody(responseBody,requestCallback);
  }

  /**
   * Returns a client derived from the given one (same connections, dispatcher and settings) with
   * an added network interceptor that reports response progress; the given client is unchanged.
   */
  public static OkHttpClient addResponseNetworkInterceptors(OkHttpClient client, final RequestCallback requestCallback) {
    return client.newBuilder().addNetworkInterceptor(new Interceptor() {
      @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; the status and headers are kept, and progress is reported
        // while the caller reads the body.
        return response.newBuilder().body(ProgressHelper.buildProgressResponseBody(response.body(),requestCallback)).build();
      }
    }).build();
  }
}
