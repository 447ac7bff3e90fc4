/*
 * Builds one multipart form body from text fields and file paths, runs it as a blocking call on
 * the shared client and returns the response text. The call sits in a volatile field while the
 * request runs, so abort() can cancel it from another thread. A cancelled or failed call surfaces
 * as an IOException and takes the same path as a network error.
 */
package com.garterex.toafrica.framework.http;

import android.util.Log;

import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.util.FastJsonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends multipart form uploads for an HttpConnection over the shared OkHttpClient of OkHttpCore,
 * so they use the same connections, timeouts and interceptors as every other request. Each
 * connection gets its own bus, so its exception handler and abort() concern only its own uploads.
 */
public class HttpBus {

	private static final String TAG = HttpBus.class.getSimpleName();

	private static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");

	private INetWorkExcetpionHandler netWorkExcetpionHandler;

	/**
	 * The upload in progress, if any; abort() cancels it.
	 */
	private volatile Call currentCall;

	private HttpBus() {
	}

	/**
	 * Returns a new bus on every call, never a shared one.
	 */
	public static HttpBus getInstance() {
		return new HttpBus();
	}

	/**
	 * Drops every idle pooled connection of the shared client, so the next request opens a fresh
	 * one.
	 */
	public static void reConnect() {
		// Only idle connections are closed; calls in flight keep theirs.
		OkHttpCore.getClient().connectionPool().evictAll();
	}

	public void setNetWorkExcetpionHandler(INetWorkExcetpionHandler netWorkExcetpionHandler) {
		this.netWorkExcetpionHandler = netWorkExcetpionHandler;
	}

	/**
	 * Cancels the upload in progress; it then ends as a failed request.
	 */
	public void abort() {
		// Copied to a local so the field cannot turn null between the check and the cancel.
		Call call = currentCall;
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * POSTs a multipart/form-data request to url and returns the response text, whatever the HTTP
	 * status.
	 * <p>
	 * Each params entry becomes a text field: a String as it is, any other value as its JSON text
	 * (e.g. the "jsonData" map). Each files entry adds files under its key as the field name; the
	 * value is one path (String), or several paths (a Collection or String[]). A network failure
	 * goes to the exception handler and null is returned.
	 */
	public String strPostFormFile(String url, Map<String, Object> params, Map<String, Object> files) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				String text = value instanceof String ? (String) value : FastJsonUtils.convertDataToJsonString(value);
				builder.addFormDataPart(entry.getKey(), text);
			}
		}
		if (files != null) {
			for (Map.Entry<String, Object> entry : files.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof String) {
					addFilePart(builder, entry.getKey(), (String) value);
				} else if (value instanceof Collection) {
					for (Object path : (Collection<?>) value) {
						// String.valueOf turns a null element into the path "null". Values of any
						// other type are skipped without error.
						addFilePart(builder, entry.getKey(), String.valueOf(path));
					}
				} else if (value instanceof String[]) {
					for (String path : (String[]) value) {
						addFilePart(builder, entry.getKey(), path);
					}
				}
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		Call call = OkHttpCore.getClient().newCall(request);
		// Set before execute, which blocks, so abort can reach the call while it runs; the finally
		// block clears it.
		currentCall = call;
		try (Response response = call.execute()) {
			// The whole body is read into one string, and an error status such as 500 still
			// returns its body.
			String result = response.body() != null ? response.body().string() : null;
			Log.d(TAG, "strPostFormFile " + response.code() + " : " + result);
			return result;
		} catch (IOException e) {
			if (netWorkExcetpionHandler != null) {
				netWorkExcetpionHandler.handleNetWorkException(e, "Upload failed");
			} else {
				Log.e(TAG, "strPostFormFile", e);
			}
			return null;
		} finally {
			currentCall = null;
		}
	}

	private static void addFilePart(MultipartBody.Builder builder, String fieldName, String path) {
		File file = new File(path);
		// The type comes from the file name: "photo.jpg" gives "image/jpeg". An unknown extension
		// gives null, which falls back to octet-stream.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		MediaType mediaType = type != null ? MediaType.parse(type) : MEDIA_TYPE_OCTET_STREAM;
		// The file is read only when the body is written during execute, so a missing file shows
		// up there as an IOException.
		builder.addFormDataPart(fieldName, file.getName(), RequestBody.create(file, mediaType));
	}
}
