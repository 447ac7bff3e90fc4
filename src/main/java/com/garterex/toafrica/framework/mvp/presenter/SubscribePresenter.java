/*
 * Drives the subscription screens: each public request method stores its arguments in fields, sets
 * requestMode and calls exeuteMultiTasks. doInBackground and updateView both branch on that same
 * requestMode. The first picks the model call that returns a raw string; the second parses that
 * string and hands the typed bean to the ISubscribeView. The fields type, pageIndex, pageSize,
 * subscribeId and postBean carry a request's arguments into doInBackground, so a newer request
 * overwrites them. The overloads that take a RequestCallback skip this path and call the model
 * directly.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter extends BaseFragmentPresenter<ISubscribeView, SubscribeModel, String> {
    /**
     * Request codes are the only selector in both switches, so each must differ from the rest;
     * 10001 to 10003 and 1004 to 1007 do not overlap.
     */
    public static final int REQUEST_SUBSCRIBE_CHECK = 10001;
    public static final int REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST_SECOND = 10002;
    public static final int REQUEST_SUBSCRIBE_ADD = 10003;
    public static final int REQUEST_SUBSCRIBE_LIST = 1004;
    public static final int REQUEST_SUBSCRIBE_VIEW = 1005;
    public static final int REQUEST_SUBSCRIBE_EDIT = 1006;
    public static final int REQUEST_SUBSCRIBE_CHANNEL_INFO = 1007;

    /**
     * Typed alias of the inherited model field, set once in the constructor so later calls need no
     * cast.
     */
    private SubscribeModel subscribeModel;
    /**
     * Typed alias of the inherited view field, used for every result callback in updateView.
     */
    private ISubscribeView subscribeView;
    /**
     * Read by doInBackground: the check and list requests use type, the list request also uses
     * pageIndex and pageSize, and the view request uses subscribeId.
     */
    private int type;
    private int subscribeId;
    private int pageIndex;
    private int pageSize;
    /**
     * Holds the bean for an add or edit request until doInBackground sends it.
     */
    private SubscribePostBean postBean;

    // 1 - BuyLead, 2 - Product, 3 - Information
    public static final int TYPE_SUBSCRIBE_BUYLEAD = 1;
    public static final int TYPE_SUBSCRIBE_PRODUCT = 2;
    public static final int TYPE_SUBSCRIBE_INFORMATION = 3;

    public SubscribePresenter(IFragmentView v,
                              LayoutInflater layoutInflater) {
        super(v, layoutInflater);
        // The model must exist before it is cast below; the view cast assumes the IFragmentView
        // passed in also implements ISubscribeView, or a ClassCastException follows.
        model = new SubscribeModel();
        subscribeModel = (SubscribeModel) model;
        subscribeView = (ISubscribeView) view;
    }

    @Override
    protected String doInBackground() {
        // Stays null when requestMode matches no case, so an unknown mode yields a null result.
        String result = null;
        switch (requestMode) {
            case REQUEST_SUBSCRIBE_CHECK:
                result = subscribeModel.checkSubscribe(type);
                break;
            case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST_SECOND:
                result = subscribeModel.getSubscribeCategory();
                break;
            case REQUEST_SUBSCRIBE_ADD:
                result = subscribeModel.postSubscribeData(postBean);
                break;
            case REQUEST_SUBSCRIBE_EDIT:
                result = subscribeModel.editSubscribe(postBean);
                break;
            case REQUEST_SUBSCRIBE_LIST:
                result = subscribeModel.getSubscribeList(type,pageIndex, pageSize);
                break;
            case REQUEST_SUBSCRIBE_VIEW:
                result = subscribeModel.viewSubscribe(subscribeId);
                break;
            case REQUEST_SUBSCRIBE_CHANNEL_INFO:
                result = subscribeModel.getSubscribeChannelInfo();
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode){
            case REQUEST_SUBSCRIBE_CHECK:
                // The model's parse methods return a general type, so each branch casts to the
                // bean that matches its request.
                ParseSubscribeCheckBean checkBean = (ParseSubscribeCheckBean)subscribeModel.parseSubscribeCheckResult(result);
                subscribeView.updateSubscribeCheck(checkBean);
                break;
            case REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST_SECOND:
                ParseMultiCategoryBean categoryBean = (ParseMultiCategoryBean)subscribeModel.parseSubscribeCategoryResult(result);
                subscribeView.updateSubscribeCategory(categoryBean);
                break;
            case REQUEST_SUBSCRIBE_ADD:
                BaseResultBean addResultBean = subscribeModel.parseSubscribePost(result);
                subscribeView.updateSubscribePostResult(addResultBean);
                break;
            case REQUEST_SUBSCRIBE_EDIT:
                BaseResultBean editResultBean = subscribeModel.parseSubscribePost(result);
                subscribeView.updateSubscribePostResult(editResultBean);
                break;
            case REQUEST_SUBSCRIBE_LIST:
                // The list response goes to the view unparsed; the parse helpers below can turn it
                // into buying demand, article or product beans.
                subscribeView.updateSubscribeListData(result);
                break;
            case REQUEST_SUBSCRIBE_VIEW:
                ParseSubscribeBean bean = (ParseSubscribeBean) subscribeModel.parseSingleSubscribeBean(result);
                // Only the data part of the parsed bean reaches the view.
                subscribeView.initSubscribeData(bean.getData());
                break;
            case REQUEST_SUBSCRIBE_CHANNEL_INFO:
                ParseMultiSubscribeChannelBean data = (ParseMultiSubscribeChannelBean)subscribeModel.parseMultiChannelData(result);
                // Flattens the channel tree one level: parents A with children a1, a2 and B with
                // b1 give [a1, a2, b1], and the parents themselves are dropped.
                List<SubscribeChannelBean> channels = new ArrayList<>();
                for (SubscribeChannelBean channel:data.getDataList()){
                    channels.addAll(channel.getChildren());
                }
                // The flattened list replaces the original in the same bean before it is passed
                // on.
                data.setDataList(channels);
                subscribeView.updateSubscribeChannelInfo(data);
                break;
        }
    }

    public void checkSubscribe(int type){
        this.type = type;
        requestMode = REQUEST_SUBSCRIBE_CHECK;
        exeuteMultiTasks();
    }
//设置回调,(type)
    public <T> void checkSubscribe(int type, RequestCallback<T> callback){
        // Bypasses requestMode and the stored fields, so it does not disturb a request already
        // queued through exeuteMultiTasks.
        subscribeModel.checkSubscribe(type, callback);
    }

    public void getSubscribeCategory(){
        requestMode = REQUEST_SUBSCRIBE_CATEGORY_LEVEL_FIRST_SECOND;
        exeuteMultiTasks();
    }

    public void postSubscribe(SubscribePostBean postBean){
        // The bean is stored before the mode is set and the task started, so doInBackground can
        // read it.
        this.postBean = postBean;
        requestMode = REQUEST_SUBSCRIBE_ADD;
        exeuteMultiTasks();
    }

    public void postEditSubscribe(SubscribePostBean post){
        this.postBean = post;
        requestMode = REQUEST_SUBSCRIBE_EDIT;
        exeuteMultiTasks();
    }

    public void getSubscribeList(int type,int pageIndex, int pageSize){
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        requestMode = REQUEST_SUBSCRIBE_LIST;
        exeuteMultiTasks();
    }
//设置回调,(type, pageIndex, pageSize)
    public <T> void getSubscribeList(int type, int pageIndex, int pageSize, RequestCallback<T> callback){
        // Same bypass as the callback check: the list arguments go straight to the model, not into
        // the fields.
        subscribeModel.getSubScribeList(type, pageIndex, pageSize, callback);
    }

    public ParseMultiBuyDemandListItemBean parseBuyDemandListDataResult(String data){
        return subscribeModel.parseBuyDemandListDataResult(data);
    }

    public ParseMultiArticleBean parseArticleListDataResult(String data){
        return subscribeModel.parseArticleListDataResult(data);
    }

    public ParseMultiProductListBean parseGoodsListDataResult(String data){
        return subscribeModel.parseMultiProduct(data);
    }

    public void viewSubscribeData(int subscribeId){
        this.subscribeId = subscribeId;
        requestMode = REQUEST_SUBSCRIBE_VIEW;
        exeuteMultiTasks();
    }

    public void getSubscribeChannelInfo(){
        requestMode = REQUEST_SUBSCRIBE_CHANNEL_INFO;
        exeuteMultiTasks();
    }

    public List<String> getCategoryIds(String result){
        // Delegates to the model to pull category ids out of a result string.
        return subscribeModel.getSubscribeCategoryIds(result);
    }

    public List<String> getCountryCodes(String result){
        return subscribeModel.getCountryCodes(result);
    }
}
