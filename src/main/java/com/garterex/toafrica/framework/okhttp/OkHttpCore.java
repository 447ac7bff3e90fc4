/*
 * Sends HTTP requests through one shared, process-wide OkHttp client, built once in the static
 * initializer. Each instance made by obtainHttpCore holds its own OkHttpConfig. Callers fill it
 * through the chained setters, then call one send method, which turns the config's URL, headers
 * and JSON body into a Request. Most send methods enqueue asynchronously and then invoke the
 * callback's onPreExecute. The progress variants send on a derived client whose network
 * interceptor wraps responses for progress reporting. The cancel methods act on the shared
 * dispatcher, so they stop calls started by any instance.
 */
package com.garterex.toafrica.framework.okhttp;

import android.util.Log;

import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpCore {
	/**
	 * Attached as request tags: normal for getGet, doPost and doSyncPost, form for the tagged file
	 * uploads. The cancel methods below never read either tag.
	 */
	public static final String CALL_TAG_NORMAL_CANCELABLE = "normal-post";
	public static final String CALL_TAG_FORM_CANCELABLE = "form-post";
	/**
	 * Assigned once in the static block and shared by every instance. Per-call state lives in
	 * config, never here.
	 */
	private static final OkHttpClient client;
	private static final String TAG = OkHttpCore.class.getSimpleName();
	public static final MediaType MEDIA_TYPE_IMAGES = MediaType.parse("image/*");
	public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	public static final MediaType MEDIA_TYPE_FORM = MediaType.parse("multipart/form-data");
	public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
	/**
	 * Per instance, so two OkHttpCore objects never see each other's URL, headers or body.
	 */
	private OkHttpConfig config = new OkHttpConfig();

	/**
	 * init okhttp config
	 */
	static {
		// Connect 15 s, read and write 20 s; the derived progress clients inherit these because
		// they start from this builder's result.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS);
		// With the system property "toafrica.api.base" set (e.g. "http://127.0.0.1:8089"), every
		// request to a *.example host goes to that scheme, host and port instead, keeping its path
		// and query. Unset, requests go where they are addressed.
		String apiBase = System.getProperty("toafrica.api.base");
		if (apiBase != null && !apiBase.isEmpty()) {
			// HttpUrl.get throws IllegalArgumentException on a malformed value; inside a static
			// initializer that surfaces as ExceptionInInitializerError and leaves the class
			// unusable.
			final HttpUrl base = HttpUrl.get(apiBase);
			builder.addInterceptor(chain -> {
				Request request = chain.request();
				// Suffix match: "shop.example" is rewritten, a bare "example" host is not.
				if (request.url().host().endsWith(".example")) {
					HttpUrl url = request.url().newBuilder()
							.scheme(base.scheme()).host(base.host()).port(base.port()).build();
					request = request.newBuilder().url(url).build();
				}
				return chain.proceed(request);
			});
		}
		// Built after the optional interceptor is added, so the rewrite applies to every call on
		// this client and on clients derived from it.
		client = builder.build();
	}

	public static OkHttpClient getClient() {
		return client;
	}

	private OkHttpCore() {
		super();
	}

	/**
	 * A fresh instance per call keeps configs separate.
	 */
	public static OkHttpCore obtainHttpCore() {
		return new OkHttpCore();
	}

	public OkHttpCore setFullUrl(String url) {
		config.setFullUrl(url);
		return this;
	}

	/**
	 * method type "get" or "post".
	 */
	public OkHttpCore setMethod(String method) {
		config.setMethod(method);
		return this;
	}

	public OkHttpCore putBody(String k, Object v) {
		config.putBody(k, v);
		return this;
	}

	public OkHttpCore putHeader(String k, Object v) {
		config.putHeader(k, v);
		return this;
	}
	
	public OkHttpCore reset(){
		config.reset();
		return this;
	}
	
	public String getConvert(){
		return config.getConverted();
	}

	/**
	 * cancel all queued and running calls; the tag is not used.
	 */
	public OkHttpCore cancelRequestByTag(Object tag) {
		// Clients derived with newBuilder share this dispatcher, so progress calls are cancelled
		// too; cancelled calls report failure to their callbacks.
		for (Call call : client.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			call.cancel();
		}
		return this;
	}

	/**
	 * cancel all queued calls and then all running calls.
	 */
	public void cancelPost() {
		// Same effect as cancelRequestByTag, without chaining.
		for (Call call : client.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			call.cancel();
		}
	}

	/**
	 * cancel all queued calls and then all running calls.
	 */
	public void cancelPostWithFile() {
		for (Call call : client.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			call.cancel();
		}
	}

	/**
	 * asynchronous get request to the configured url with the configured headers.
	 */
	public void getGet(RequestCallback cb) {

		Request.Builder builder = new Request.Builder();
		builder.tag(OkHttpCore.CALL_TAG_NORMAL_CANCELABLE);
		// The URL comes only from config; an unset or malformed URL makes the builder throw before
		// anything is queued.
		builder.url(config.getFullUrl());

		// add header
		Set<String> keys = config.getHeader().keySet();
		// Values pass through String.valueOf, so a null value is sent as "null"; addHeader appends
		// rather than replacing.
		for (String key : keys) {
			builder.addHeader(key, String.valueOf(config.getHeader().get(key)));
		}

		// Always a GET, whatever method was set in config.
		builder.get();

		Request request = builder.build();

		client.newCall(request).enqueue(cb);
		// Runs on the caller's thread after the call is already handed to the dispatcher.
		cb.onPreExecute();
	}

	/**
	 * normal post request
	 */
	public void doPost(RequestCallback cb) {
		// The body is config's JSON string sent as application/json; the configured method is not
		// consulted.
		RequestBody reqBody = RequestBody.create(
				config.buildPostJsonData(),
				MEDIA_TYPE_JSON);

		Request.Builder builder = new Request.Builder();
		builder.tag(OkHttpCore.CALL_TAG_NORMAL_CANCELABLE);
		builder.url(config.getFullUrl());

		// add header
		Set<String> keys = config.getHeader().keySet();
		for (String key : keys) {
			builder.addHeader(key, String.valueOf(config.getHeader().get(key)));
		}

		builder.post(reqBody);

		Request request = builder.build();

		client.newCall(request).enqueue(cb);

		cb.onPreExecute();
	}

	/**
	 * synchronous post
	 * 
	 * @throws IOException
	 */
	public Response doSyncPost() throws IOException {
		// No configured headers are added on this path.
		String jsonData = config.buildPostJsonData();

		RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,jsonData);
		Request request = new Request.Builder()
				.tag(OkHttpCore.CALL_TAG_NORMAL_CANCELABLE)
				.url(config.getFullUrl())
				.post(body)
				.build();

		// Blocks the calling thread until the response arrives, so it must not run on the Android
		// main thread. An HTTP error status is returned, not thrown, and the caller must close the
		// Response.
		return client.newCall(request).execute();
	}

	/**
	 * do post request with files.
	 * @param requestCallback
	 * @param mapFilePaths
	 */
	public void doPostWithFiles(RequestCallback requestCallback, Map<String, Object> mapFilePaths) {
		String jsonData = config.buildPostJsonData();
		// The config JSON travels as a text part named "jsonData" ahead of all file parts.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MEDIA_TYPE_FORM).addFormDataPart("jsonData", jsonData);
		for (Map.Entry<String, Object> entry : mapFilePaths.entrySet()) {
			// List values must hold Strings, or the cast fails while iterating; values that are
			// neither List nor String are skipped without notice.
			if (entry.getValue() instanceof List) {
				for (String path : (List<String>) (entry.getValue())
						) {
					Log.d(TAG, "iamges ： " + entry.getKey() + " : " + entry.getValue());
					// "/sdcard/a/b.png" gives "b.png"; a path with no separator yields lastIndexOf
					// -1, so the whole path is used.
					String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
					// Every file is labelled image/png regardless of its extension.
					RequestBody imgFile = RequestBody.create(MEDIA_TYPE_PNG, new File(path));
					// All files share the field name "images"; the map key appears only in the
					// log.
					builder.addFormDataPart("images", fileName,imgFile);
				}

			} else if (entry.getValue() instanceof String) {
				String path = (String) entry.getValue();
				Log.d(TAG, "iamges ： " + entry.getKey() + " : " + entry.getValue());
				String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
				RequestBody imgFile = RequestBody.create(MEDIA_TYPE_PNG, new File((String) entry.getValue()));
				builder.addFormDataPart("images", fileName,imgFile);
			}
		}
		// Configured headers are not added to this upload.
		MultipartBody requestBody = builder.build();

		Request request = new Request.Builder()
				.tag(OkHttpCore.CALL_TAG_FORM_CANCELABLE)
				.url(config.getFullUrl())
				.post(requestBody)
				.build();

		client.newCall(request).enqueue(requestCallback);

		requestCallback.onPreExecute();

	}

	/**
	 * @param url
	 * @param callback
	 */
	public void doGet(String url, final RequestCallback<?> callback) {
		// Uses the given URL, not config, and sends no configured headers.
		Request request = new Request.Builder()
				.url(url)
				.build();

		// Sent on the shared client, without a request tag.
		client.newCall(request).enqueue(callback);
		callback.onPreExecute();
	}

	/**
	 * get request reporting response progress.
	 * @param url
	 * @param callback
	 */
	public void doProgressGet(String url, final RequestCallback<?> callback) {

		// The response interceptor is added to a client derived from the shared one, so that
		// progress reporting stays limited to this call.
		OkHttpClient copy = ProgressHelper.addResponseNetworkInterceptors(client, callback);

		Request request = new Request.Builder()
				.url(url)
				.build();

		copy.newCall(request).enqueue(callback);
		callback.onPreExecute();

	}

	/**
	 * do http post with json data.
	 * @param callback
	 */
	public void doProgressPost(final RequestCallback<?> callback) {
		// This client reports response progress, and the wrapped body below reports upload
		// progress, both to the same callback.
		OkHttpClient copy = ProgressHelper.addResponseNetworkInterceptors(client, callback);

		String jsonData = config.buildPostJsonData();
		RequestBody rbody = RequestBody.create(MEDIA_TYPE_JSON, jsonData);
		// Upload progress is measured on the serialized JSON body.
		ProgressRequestBody progressBody = ProgressHelper.buildProgressRequestBody(rbody, callback);
		Request request = new Request.Builder()
				.url(config.getFullUrl())
				.post(progressBody)
				.build();

		copy.newCall(request).enqueue(callback);
		callback.onPreExecute();
	}

	/**
	 * do http post request with dynamicly files.
	 * @param requestCallback
	 * @param mapFilePaths
	 */
	public void doProgressPostWithFiles(final RequestCallback requestCallback, Map<String, Object> mapFilePaths) {
		// Delegates with "images" as the form field name for every file.
		doProgressPostWithFiles(requestCallback,mapFilePaths,"images");
	}

	/**
	 * Uploads files using each map key as the form field name.
	 * @param requestCallback
	 * @param mapFilePaths
	 */
	public void doProgressPostWithFilesPublishProduct(final RequestCallback requestCallback, Map<String, Object> mapFilePaths) {
		// Here "images" only labels log lines, because the overload uses map keys as field names.
		doProgressPostWithFilesPublishProduct(requestCallback,mapFilePaths,"images");
	}


	/**
	 * Uploads all files under the form field named fileName.
	 */
	public void doProgressPostWithFiles(final RequestCallback<?> requestCallback, Map<String, Object> mapFilePaths,String fileName) {
		OkHttpClient copy = ProgressHelper.addResponseNetworkInterceptors(client, requestCallback);
		String jsonData = config.buildPostJsonData();
		Log.d(TAG,"json data : "+jsonData);
		// MultipartBody.FORM is multipart/form-data, the same type as MEDIA_TYPE_FORM.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("jsonData",jsonData);
		for (Map.Entry<String, Object> entry : mapFilePaths.entrySet()) {
			if (entry.getValue() instanceof List) {
				for (String path : (List<String>) (entry.getValue())
						) {
					Log.d(TAG,fileName + entry.getKey() + " : " + entry.getValue());
					String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
					RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File(path));
					// Every file goes under fileName; the map key is only logged.
					builder.addFormDataPart(fileName, file_name, firstImgFile);
				}

			} else if (entry.getValue() instanceof String) {
				String path = (String) entry.getValue();
				Log.d(TAG, fileName + " ： " + entry.getKey() + " : " + entry.getValue());
				String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
				RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File((String) entry.getValue()));
				builder.addFormDataPart(fileName, file_name, firstImgFile);
			}
		}
		MultipartBody requestBody = builder.build();

		ProgressRequestBody progressBody = ProgressHelper.buildProgressRequestBody(requestBody, requestCallback);
		Request request = new Request.Builder()
				.tag(OkHttpCore.CALL_TAG_FORM_CANCELABLE)
				.url(config.getFullUrl())
				.post(progressBody)
				.build();

		// Enqueued on the derived client, so the response interceptor applies only to this call.
		copy.newCall(request).enqueue(requestCallback);
		requestCallback.onPreExecute();
	}




	/**
	 * Like doProgressPostWithFiles, but each part's field name is its map key and String[] values
	 * are accepted too; fileName only prefixes log lines.
	 */
	public void doProgressPostWithFilesPublishProduct(final RequestCallback<?> requestCallback, Map<String, Object> mapFilePaths,String fileName) {
		OkHttpClient copy = ProgressHelper.addResponseNetworkInterceptors(client, requestCallback);
		String jsonData = config.buildPostJsonData();
		Log.d(TAG,"json data : "+jsonData);
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MEDIA_TYPE_FORM).addFormDataPart("jsonData",jsonData);
		for (Map.Entry<String, Object> entry : mapFilePaths.entrySet()) {
			if (entry.getValue() instanceof List) {
				for (String path : (List<String>) (entry.getValue())
						) {
						Log.d(TAG,fileName + entry.getKey() + " : " + entry.getValue());
						String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
						RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File(path));
						// The field name is the map key, so a list under key "photos" yields
						// several "photos" parts.
						builder.addFormDataPart(entry.getKey(), file_name, firstImgFile);
				}

			} else if (entry.getValue() instanceof String ) {
				String path = (String) entry.getValue();
				Log.d(TAG, fileName + " ： " + entry.getKey() + " : " + entry.getValue());
				String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
				RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File((String) entry.getValue()));
				builder.addFormDataPart(entry.getKey(), file_name, firstImgFile);
			}else if (entry.getValue() instanceof String[]){
				// Each element is cast to String, so non-String elements fail with
				// ClassCastException.
				for (Object path : (String[]) (entry.getValue())
						) {
					Log.d(TAG,fileName + entry.getKey() + " : " + entry.getValue());
					String path_string = (String)path;
					String file_name = path_string.substring(path_string.lastIndexOf(File.separator) + 1);
					String key = entry.getKey();
					RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File(path_string));
					builder.addFormDataPart(entry.getKey(), file_name, firstImgFile);
				}
			}
		}
		MultipartBody requestBody = builder.build();

		// Upload progress covers the whole multipart body, text part and files together.
		ProgressRequestBody progressBody = ProgressHelper.buildProgressRequestBody(requestBody, requestCallback);
		Request request = new Request.Builder()
				.tag(OkHttpCore.CALL_TAG_FORM_CANCELABLE)
				.url(config.getFullUrl())
				.post(progressBody)
				.build();

		copy.newCall(request).enqueue(requestCallback);
		requestCallback.onPreExecute();
	}





	/**
	 * @param requestCallback
	 * @param jsonData
	 * @param mapFilePaths
	 * @throws IllegalStateException
	 */
	public void doProgressPostWithFiles(final RequestCallback<?> requestCallback, String jsonData, Map<String, Object> mapFilePaths) throws IllegalStateException {
		OkHttpClient copy = ProgressHelper.addResponseNetworkInterceptors(client, requestCallback);
		// This check runs after the client has been built, so a null jsonData throws before
		// anything is enqueued.
		if (jsonData == null) {
			throw (new IllegalStateException("The json data can't be null."));
		}


		// The JSON part comes from the jsonData argument; any body stored in config is not sent.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MEDIA_TYPE_FORM).addFormDataPart("jsonData", jsonData);
		for (Map.Entry<String, Object> entry : mapFilePaths.entrySet()) {
			if (entry.getValue() instanceof List) {
				for (String path : (List<String>) (entry.getValue())
						) {
					Log.d(TAG, "iamges ： " + entry.getKey() + " : " + entry.getValue());
					String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
					RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File(path));
					// As in doPostWithFiles, every file uses the field "images" and the map key is
					// only logged.
					builder.addFormDataPart("images", file_name, firstImgFile);
				}

			} else if (entry.getValue() instanceof String) {
				String path = (String) entry.getValue();
				Log.d(TAG, "iamges ： " + entry.getKey() + " : " + entry.getValue());
				String file_name = path.substring(path.lastIndexOf(File.separator) + 1);
				RequestBody firstImgFile = RequestBody.create(MEDIA_TYPE_PNG, new File((String) entry.getValue()));
				builder.addFormDataPart("images", file_name, firstImgFile);
			}
		}
		MultipartBody requestBody = builder.build();

		ProgressRequestBody progressBody = ProgressHelper.buildProgressRequestBody(requestBody, requestCallback);
		// Only the URL is taken from config here.
		Request request = new Request.Builder()
				.tag(OkHttpCore.CALL_TAG_FORM_CANCELABLE)
				.url(config.getFullUrl())
				.post(progressBody)
				.build();

		copy.newCall(request).enqueue(requestCallback);
		// Called after enqueue, as in the other asynchronous methods.
		requestCallback.onPreExecute();
	}
	
}
