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
   * The interceptor is added to the given client's network interceptors and that same client is
   * returned, so callers pass a clone to keep the shared client unchanged.
   */
  public static OkHttpClient addResponseNetworkInterceptors(OkHttpClient copy, final RequestCallback requestCallback) {
    copy.networkInterceptors().add(new Interceptor() {
      @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; the status and headers are kept, and progress is reported
        // while the caller reads the body.
        return response.newBuilder().body(ProgressHelper.buildProgressResponseBody(response.body(),requestCallback)).build();
      }
    });
    return copy;
  }
}
