/*
 * Sends HTTP posts through one shared OkHttpCore and records how queued post tasks end. Four small
 * methods each set a URL, a method path and one or two body fields, then start a progress post.
 * postTask takes the JSON and file paths from a task bean and uploads them together. Its callback
 * writes progress and outcome back onto the bean, stores the bean through PostTaskDBManager and
 * notifies the bean's observers with a code: 0 for progress, 1 for success, 2 for failure.
 */
package com.garterex.toafrica.service.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostFileBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.parser.BaseResultParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PostTaskServiceModel {

    protected static final String TAG = "PostTaskServiceModel";

    /**
     * One HTTP core serves every method, and each method resets it before filling URL, method and
     * body, so reset must stay first in each.
     */
    private PostTaskDBManager postTaskDBManager;
    private OkHttpCore httpCore;

    public PostTaskServiceModel() {
        httpCore = OkHttpCore.obtainHttpCore();
        postTaskDBManager = PostTaskDBManager.getInstance();
    }

    /**
     * Body carries userId and type.
     */
    public void postCollectData(String id, String type, RequestCallback<?> requestCallback, String url, String method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(method);
        httpCore.putBody("userId", id);
        httpCore.putBody("type", type);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * Body carries only toUserId.
     */
    public void postMailData(String id, RequestCallback<?> requestCallback, String url, String method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(method);
        httpCore.putBody("toUserId", id);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * Body carries only userId.
     */
    public void postCartData(String id, RequestCallback<?> requestCallback, String url, String method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(method);
        httpCore.putBody("userId", id);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * Same request shape as postMailData, but it goes to the URL and method given here.
     */
    public void postSystemData(String id, RequestCallback<?> requestCallback, String url, String method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(method);
        httpCore.putBody("toUserId", id);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * The request body is the bean's stored JSON string, and the bean's attached files are sent
     * alongside it; the outcome is reported back through the same bean.
     */
    public void postTask(final PostTaskBean postTaskBean) {
        final PostDataBean postDataBean = postTaskBean.getPostDataBean();
        httpCore.reset();
        // Type 0 gets a fixed URL, and the method is chosen from the embedded body; other types
        // set no URL or method here, after the core has been reset.
        if (postDataBean.getType() == 0) { //发布求购
            httpCore.setFullUrl("http://api.shop.example/mall-api");
            // 判断是新增还是更新
            JSONObject jsonObject = JSON.parseObject(postDataBean.getJsonData());
            JSONObject newJsonObject = JSON.parseObject(jsonObject.getString("body"));
            String buyOfferId = newJsonObject.getString("id");
            if (TextUtils.isEmpty(buyOfferId)) {
                httpCore.setMethod("/buy/add");
            } else {
                httpCore.setMethod("/buy/edit");
            }
        }
        // Paths are kept in the same order as the bean's file list, so a task with no files sends
        // an empty list.
        List<String> list = new ArrayList<>();
        for (PostFileBean postFileBean : postDataBean.getPostFiles()) {
            list.add(postFileBean.getFilePath());
        }
        // The file paths travel under the "images" key next to the JSON data.
        Map<String, Object> params = new HashMap<>();
        params.put("images", list);
        httpCore.doProgressPostWithFiles(new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onBDProgressUploadUpdate(long bytesRead, long contentLength, boolean done) {
                super.onBDProgressUploadUpdate(bytesRead, contentLength, done);
                Log.d(TAG, "" + bytesRead + " / " + contentLength + " : " + done);
                postTaskBean.setByteRead((int)bytesRead);
                postTaskBean.setContentLength((int)contentLength);
                postTaskBean.setDone(done);
                postTaskBean.setChanged();
                postTaskBean.notifyObservers(0);
            }

            @Override
            public void onBGSuccess(BaseResultBean baseResultBean) {
                super.onBGSuccess(baseResultBean);
                // A reply that refuses the post (a code other than 1) leaves the task failed.
                boolean refused = baseResultBean == null || baseResultBean.getCode() != 1;
                // The finished state and finish time are set and saved to the database before
                // observers hear 1 or 2.
                postTaskBean.setDone(true);
                postTaskBean.setFailed(refused);
                postTaskBean.setFinishTime(System.currentTimeMillis());
                postTaskDBManager.updateDBDAtaAfterPost(postTaskBean);
                Log.d(TAG, "-- success --> post task bean : " + postTaskBean);
                Log.d(TAG, "-- success --> base result bean : " + baseResultBean);
                postTaskBean.setChanged();
                postTaskBean.notifyObservers(refused ? 2 : 1);
            }

            @Override
            public void onBGFailure(Request request, IOException e) {
                super.onBGFailure(request, e);
                postTaskBean.setDone(true);
                postTaskBean.setFailed(true);
                postTaskBean.setFinishTime(System.currentTimeMillis());
                postTaskDBManager.updateDBDAtaAfterPost(postTaskBean);
                Log.d(TAG, "-- failed --> post task bean : " + postTaskBean);
                Log.d(TAG, "-- failed --> execption : " + e);
                postTaskBean.setChanged();
                postTaskBean.notifyObservers(2);
            }
        }, postDataBean.getJsonData(), params);
    }

}
