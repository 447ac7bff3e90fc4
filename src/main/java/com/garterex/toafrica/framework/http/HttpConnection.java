/*
 * Builds a JSON request envelope and sends it through an OkHttp-based core, either synchronously
 * or with a callback, or sends it as a form upload through HttpBus. Callers fill the header, body,
 * orderLogi and order maps, using the put methods or setMethod, and then call a send method. Each
 * send method runs preparePost, which adds the standard header fields, nests the maps in postData
 * under fixed keys and serializes postData for logging. The doPost variants pass only the body and
 * header maps to OkHttpCore. They report failures to the handler from setExceptionHandler, so that
 * handler must be set before sending.
 */
package com.garterex.toafrica.framework.http;

import android.util.Log;

import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.http.file.FormFile;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.AppVersionUtils;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.HttpUploadUtils;
import com.garterex.toafrica.framework.util.JQEncrypt;
import com.garterex.toafrica.framework.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class HttpConnection {

	private static final String TAG = HttpConnection.class.getSimpleName();

	/**
	 * The outer envelope. It holds the inner maps by reference, so later puts into header or body
	 * also show up here.
	 */
	private Map<String, Object> postData;
	private Map<String,Object> header;
	private Map<String,Object> body;
	/**
	 * orderLogi and order enter the envelope only together, and only when orderLogi has entries,
	 * so an order filled on its own is never sent.
	 */
	private Map<String,Object> orderLogi;
	private Map<String,Object> order;

	@Deprecated
	private List<NameValuePair> param;
	private HttpBus httpBus;

	/**
	 * JSON text of postData from the last preparePost, re-encoded when a post encoding is set.
	 */
	private String converted;
	/**
	 * Set only by the synchronous doPost; the callback variant leaves it unchanged.
	 */
	private String resultData;

	private INetWorkExcetpionHandler exceptionHandler;

	@Deprecated
	private HttpResponse response;

	/**
	 * When false, createHeader also adds dataType, appPackageName and appVersion.
	 */
	private boolean isSimpleHeader = true;


	private HttpConnectionConfig config = new HttpConnectionConfig();

	/**
	 * Private so that instances come only from obtainConnection, which builds a new one on every
	 * call.
	 */
	private HttpConnection() {
		httpBus= HttpBus.getInstance();
	}

	/**
	 * Each put method creates its map lazily, so it works without reset; a repeated key overwrites
	 * the earlier value.
	 */
	public void putHeader(String key,Object value){
		if(this.header==null)header = new HashMap<>();
		this.header.put(key,value);
	}

	public void putBody(String key,Object value){
		if(this.body==null)body = new HashMap<>();
		this.body.put(key,value);
	}

	public void putOrderLogi(String key,Object value){
		if(this.orderLogi==null)orderLogi = new HashMap<>();
		this.orderLogi.put(key,value);
	}

	public void putOrder(String key,Object value){
		if(this.order==null)order = new HashMap<>();
		this.order.put(key,value);
	}

	/**
	 * The handler is also registered on HttpBus, which uploadFileForm uses.
	 */
	public void setExceptionHandler(INetWorkExcetpionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
		httpBus.setNetWorkExcetpionHandler(exceptionHandler);
	}


	public void setSimpleHeader(boolean isSimpleHeader) {
		this.isSimpleHeader = isSimpleHeader;
	}

	public static HttpConnection obtainConnection() {
		HttpConnection connection = new HttpConnection();
		return connection;
	}


	/**
	 * Replaces each map with a new empty one and clears the method. Because this drops the
	 * interfaceName header added by setMethod, call setMethod after reset.
	 */
	public void reset() {
		config.setMethod(null);
		postData = new HashMap<String, Object>();
		header = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		orderLogi = new HashMap<String, Object>();
		order = new HashMap<String, Object>();

		param = new ArrayList<NameValuePair>();
	}

	public void abort() {
		httpBus.abort();
	}

	/**
	 * The caller's map is kept itself, so preparePost later writes header and body entries into
	 * it.
	 */
	public void setPostData(HashMap<String, Object> postData){
		this.postData = null;
		this.postData = new HashMap<String, Object>();
		this.postData = postData;
	}

	public void addPostData(String key ,Object mapChliOrder){
		if(this.postData == null){
			this.postData = new HashMap<String, Object>();
		}
		this.postData.put(key, mapChliOrder);
	}


	@Deprecated
	private void addParam(String key, String value){
		if(this.param == null){
			param = new ArrayList<NameValuePair>();
		}
		this.param.add(new BasicNameValuePair(key, value));

	}

	/**
	 * Returns the response body text. On any exception it passes a message to the handler and
	 * returns null.
	 */
	public String doPost() {
		try {
			preparePost();
			OkHttpCore okHttpCore=OkHttpCore.obtainHttpCore();
			okHttpCore.reset();
			okHttpCore.setFullUrl(config.getFullURL1());
			okHttpCore.setMethod(config.getMethod());
			// The body and header maps are non-null here because preparePost runs createHeader,
			// and addPostData puts header into postData. If neither putBody nor reset was called,
			// createBody leaves an empty body map.
			for (String key:body.keySet()){
				okHttpCore.putBody(key,body.get(key));
			}
			for (String key_ :header.keySet()){
				okHttpCore.putHeader(key_,header.get(key_));
			}

			// string() reads the whole body into memory; any failure here lands in the catch
			// blocks below.
			resultData=okHttpCore.doSyncPost().body().string();
			Log.d(TAG, "resultData : " + resultData);
		} catch (UnsupportedEncodingException e) {
			exceptionHandler.handleNetWorkException(e,"不支持所设定的字符编码格式");
			return null;
		} catch (IOException e) {
			exceptionHandler.handleNetWorkException(e,"发生异常");
			return null;
		} catch (JSONException e) {
			exceptionHandler.handleNetWorkException(e,"发生异常");
			return null;
		}catch (Exception e){
			exceptionHandler.handleNetWorkException(e,"发生异常");
			return null;
		}

		return resultData;
	}


	/**
	 * Builds the request the same way, then hands it to OkHttpCore.doPost, which delivers the
	 * result to the callback. If building throws, OkHttpCore.doPost is never reached.
	 */
	public <T>void doPost(RequestCallback<T> callback) {
		try {
			preparePost();
			OkHttpCore okHttpCore=OkHttpCore.obtainHttpCore();
			okHttpCore.reset();
			okHttpCore.setFullUrl(config.getFullURL1());
			okHttpCore.setMethod(config.getMethod());
			for (String key:body.keySet()){
				okHttpCore.putBody(key,body.get(key));
			}
			for (String key_ :header.keySet()){
				okHttpCore.putHeader(key_,header.get(key_));
			}
			okHttpCore.doPost(callback);
			Log.d(TAG, "resultData : " + resultData);
		} catch (UnsupportedEncodingException e) {
			exceptionHandler.handleNetWorkException(e,"不支持所设定的字符编码格式");
		} catch (IOException e) {
			exceptionHandler.handleNetWorkException(e,"发生异常");
		} catch (JSONException e) {
			exceptionHandler.handleNetWorkException(e,"发生异常");
		}catch (Exception e){
			exceptionHandler.handleNetWorkException(e,"发生异常");
		}
	}


	/**
	 * createHeader must run first so that the token uses the current method and time. The header
	 * is always added, the body only when it is non-empty.
	 */
	private void preparePost() throws UnsupportedEncodingException, IOException, JSONException {

		createHeader();
		createBody();
		createOrderLogi();
		addPostData("header", header);
		if(body!=null&&body.size()>0)addPostData("body",body);
		if(orderLogi!=null&&orderLogi.size()>0) {
			addPostData("orderLogi", orderLogi);
			addPostData("order",order);
		}
		converted = FastJsonUtils.convertDataToJsonString(postData);
		if(this.config.getPostEncoding() != null){
			// Round-trips the text through the configured charset. An unknown charset name throws
			// UnsupportedEncodingException, and characters the charset cannot map are replaced.
			converted = new String(converted.getBytes(this.config.getPostEncoding()), this.config.getPostEncoding());
		}

		Log.d(TAG,"提交的编码格式"+config.getPostEncoding());
		Log.d(TAG,"converted的数据为:"+converted);
		Log.d(TAG,"url为:"+config.getFullURL());

	}

	private void createOrderLogi() {
		/*订单信息*/
	}

	/**
	 * Only ensures that body is non-null; it adds no fields.
	 */
	private void createBody(){
		if(this.body==null)body = new HashMap<>();
	};
	/**
	 * The token is the MD5 of the app key, the method and callTime joined as text. For example,
	 * method "getUser" at callTime 1234 hashes the key followed by "getUser1234", and a null
	 * method joins as "null". Reads its Context from BaseActivity.layoutInflater, so that static
	 * field must be set before any request.
	 */
	public void createHeader() {
		long callTime=System.currentTimeMillis();
		putHeader("osType", "android");
		putHeader("appKey", "YOUR_APP_KEY");
		putHeader("versionCode", AppVersionUtils.getAppVersionCode(BaseActivity.layoutInflater.getContext()));
		putHeader("callTime", callTime);
		putHeader("token", MD5Util.MD5("YOUR_APP_KEY"+config.getMethod()+callTime));
		putHeader("languageCode", BaseActivity.currentLanguage);
		if(!isSimpleHeader){
			putHeader("dataType", "json");
			putHeader("appPackageName", AppVersionUtils.getAppPackageName(BaseActivity.layoutInflater.getContext()));
			putHeader("appVersion", AppVersionUtils.getAppVersionName(BaseActivity.layoutInflater.getContext()));
		}
	}

	public void setFullURL(String URL) {
		config.setFullURL(URL);
	}

	/**
	 * Sets both the interfaceName header and the method used in the token.
	 */
	public void setMethod(String method) {
		putHeader("interfaceName",method);
		config.setMethod(method);
	}

	/**
	 * Puts the postData map itself under "jsonData" and sends it with the file paths. The
	 * exceptions caught here are only printed, not passed to the handler, and null is returned.
	 */
	public String uploadFileForm(Map<String, Object> mapFilePaths){
		String result = null;
		try {

			preparePost();
			Map<String,Object> mapParams = new HashMap<String, Object>();
			mapParams.put("jsonData", postData);
			result = httpBus.strPostFormFile(config.getFullURL(), mapParams, mapFilePaths);

		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG,"result的数据为:"+result);
		return result;
	}
	@Deprecated
	public void uploadFileFormFile2(String fileName){
		createHeader();
		Log.d(TAG,"提交的编码格式"+config.getPostEncoding());
		Log.d(TAG,"header的数据为:"+header.toString());
		Log.d(TAG,"url为:"+config.getFullURL());



		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			File file = new File(fileName);
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream(1024*4);
			byte[] b = new byte[(int)file.length()];
			int len;
			while ((len = fis.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			FormFile formFile = new FormFile(file.getName(), bos.toByteArray(), "images", "application/octet-stream");
			String result = HttpUploadUtils.post(config.getFullURL(),header,formFile);
			Log.d(TAG,"result的数据为:"+result);
		}catch (Exception e){
			e.printStackTrace();
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	@Deprecated
	public String getResultString(){
		String result = null;

		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			HttpEntity httpEntity = response.getEntity();
			try {
				result = EntityUtils.toString(httpEntity, "UTF-8");
			} catch (ParseException e) {
				e.printStackTrace();
				result = null;
			} catch (IOException e) {
				exceptionHandler.handleNetWorkException(e,"");
				result = null;
			}
		}
		reset();
		return result;
	}
	@Deprecated
	public String getEncryptResultString(){
		String result = HttpUtil.getResultString(this.response, config.getResultEncoding());
		Log.d("getResultString", "origin result = " + result);
		if (config.isEncryptdata()) {
			try {
				byte[] jiemibyte = JQEncrypt.decrypt(false, result.getBytes("UTF-8"));
				result = new String(jiemibyte, "UTF-8");
			} catch (IOException e) {
				exceptionHandler.handleNetWorkException(e,"");
			}
		}
		Log.d("getResultString", "result = " + result);
		reset();
		return result;
	}

}
