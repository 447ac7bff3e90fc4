/*
 * Assembles the JSON envelope for one API call. Callers set a base URL and a method name and may
 * add post data or body fields. buildPostJsonData then fills a signed header and serialises
 * everything, with the header and body maps nested under the header and body keys. The header,
 * body and postData maps keep their entries across builds until reset, so reusing an instance
 * without reset carries earlier entries forward.
 */
package com.garterex.toafrica.framework.okhttp;

import android.util.Log;

import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.util.AppVersionUtils;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class OkHttpConfig {
    private Map<String, Object> postData;
    public static final String HTTP_HEADER="header";
    public final static String HTTP_BODY="body";

    private static final String APP_KEY = "YOUR_APP_KEY";

    private String converted;
    private String method;


    private Map<String,Object> header;
    private Map<String,Object> body;

    private String fullUrl;
    private final static String TAG="OkHttpConfig";
    public String getConverted() {
        return converted;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }

    public void putHeader(String name,Object data){
        if(header==null){
            header=new HashMap<>();
        }
        header.put(name, data);
    }

    public void putBody(String name,Object data){
        if(body==null){
            body=new HashMap<>();
        }
        body.put(name, data);
    }
    public void setPostData(HashMap<String, Object> postData) {
        this.postData = null;
        this.postData = new HashMap<String, Object>();
        this.postData = postData;
    }

    /**
     * Description: 往post data添加数据
     */
    public void addPostData(String name, Object data) {
        if (postData == null) {
            postData = new HashMap<String, Object>();
        }
        postData.put(name, data);
    }

    public String getMethod() {
        return method;
    }

    public String getFullUrl(){
        // The endpoint is the base URL with the method name appended, so base "a/" and method "b"
        // give "a/b".
        return fullUrl+method;
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    /**
     * Clears URL and method and replaces all three maps with empty ones, so the next build starts
     * fresh.
     */
    public void reset(){
        setFullUrl(null);
        setMethod(null);
        postData=new HashMap<>();
        header=new HashMap<>();
        body=new HashMap<>();
    }
    public String buildPostJsonData() {
        createHeader();
        createBody();
        // The header is always added; the body only when it has entries, so an empty body key
        // never appears.
        addPostData(HTTP_HEADER, header);
        if(body!=null&&body.size()>0) {
            addPostData(HTTP_BODY, body);
        }
        // The serialised string is also kept in converted, so getConverted returns the last build.
        converted = FastJsonUtils.convertDataToJsonString(postData);
        Log.d(TAG, "url为:" + getFullUrl());
        return converted;
    }

    /**
     * True by default, giving the six base header fields plus interfaceName; false adds dataType,
     * package name and version name.
     */
    private boolean isSimpleHeader = true;
    public void setSimpleHeader(boolean simpleHeader) {
        isSimpleHeader = simpleHeader;
    }


    private void createHeader() {
        // One callTime feeds both its header field and the token, so the two always match.
        long callTime = System.currentTimeMillis();
        putHeader("osType", "android");
        putHeader("appKey", APP_KEY);
        // Reads the app context through BaseActivity's static inflater, so that must be set before
        // any request is built.
        putHeader("versionCode", AppVersionUtils.getAppVersionCode(BaseActivity.layoutInflater.getContext()));
        putHeader("callTime", callTime);
        // Token is the MD5 of the app key, method name and callTime joined in that order;
        // setMethod must run first, as getMethod feeds it.
        putHeader("token", MD5Util.MD5(APP_KEY + getMethod() + callTime));
        putHeader("languageCode", BaseActivity.currentLanguage);
        // 非简单头部时附加数据类型和应用信息
        if(!isSimpleHeader){
            putHeader("dataType", "json");
            putHeader("appPackageName",
                    AppVersionUtils.getAppPackageName(BaseActivity.layoutInflater.getContext()));
            putHeader("appVersion",
                    AppVersionUtils.getAppVersionName(BaseActivity.layoutInflater.getContext()));
        }

    }

    private void createBody() {
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setMethod(String method) {
        this.method = method;
        // Also records the method as the interfaceName header, creating the header map if needed
        // before any build.
        putHeader("interfaceName", method);
    }
}
