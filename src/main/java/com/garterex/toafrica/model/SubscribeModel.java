/*
 * Handles the user's subscriptions: checking whether one exists, loading the category and channel
 * trees to pick from, and adding, listing, viewing and editing subscriptions. Most requests run
 * blocking on the shared conn and return the raw reply for a matching parse method. checkSubscribe
 * and getSubScribeList also have overloads that send the same body through httpCore and deliver
 * the reply to a RequestCallback instead. User id, name and mobile come from
 * CommonConstants.getUserInfoBean(), which must hold a user before those calls. Parsing of demand,
 * article and product lists is handed to ArticleModel, BuyDemandModel and BuyModel instances built
 * with null handlers.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscribeModel extends BaseFragmentModel<Object> {

    private static final String TAG = SubscribeModel.class.getSimpleName();

    //文章资讯model
    private ArticleModel articleModel = new ArticleModel(null, null);

    //留言板 model
    private BuyDemandModel buyDemandModel = new BuyDemandModel(null, null);


    //产品资讯 model
    private BuyModel buyModel = new BuyModel(null, null);

    //检查是否已经订阅过了
    public String checkSubscribe(int type) {

        // Sends the current user's id with the subscription type; parseSubscribeCheckResult reads
        // the reply.
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/subscribe/checkSubscribe");
        int id = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", id);
        conn.putBody("type", type);
        return conn.doPost();
    }

    public <T> void checkSubscribe(int type, RequestCallback<T> callback) {

        // The user id is read before httpCore is reset, and the reply goes to callback rather than
        // being returned.
        int id = CommonConstants.getUserInfoBean().getId();
        httpCore.reset();
        httpCore.setFullUrl("http://api.shopmall.example/mall-api")
                .setMethod("/subscribe/checkSubscribe")
                .putBody("userId", id)
                .putBody("type", type);
        httpCore.doPost(callback);
    }

    //解析检查是否已经订阅的结果
    public Object parseSubscribeCheckResult(String result) {
        // Returns null when the reply cannot be converted to ParseSubscribeCheckBean.
        ParseSubscribeCheckBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, ParseSubscribeCheckBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //获取类目数据 (订阅类目)
    public String getSubscribeCategory() {

        conn.reset();
        // Categories come from the common API, not the mall API, and no body is sent.
        conn.setFullURL("http://api.shopmall.example/common-api");
        conn.setMethod("/category/getFirstAndSecondLevelTree");
        return conn.doPost();
    }

    public Object parseSubscribeCategoryResult(String result) {

        // Returned as Object, so callers cast to ParseMultiCategoryBean and check for null.
        ParseMultiCategoryBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, ParseMultiCategoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //提交订阅信息
    public String postSubscribeData(SubscribePostBean postBean) {

        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/subscribe/add");
        int id = CommonConstants.getUserInfoBean().getId();
        String userName = CommonConstants.getUserInfoBean().getUserName();
        String userPhone = CommonConstants.getUserInfoBean().getMobile();
        // User id and name come from the stored user, while categories, keywords, countries,
        // email, cycle and type come from postBean.
        conn.putBody("userId", (id));
        conn.putBody("userName", userName);
        conn.putBody("categoryIds", postBean.getCategoryIds());
        conn.putBody("categoryNames", postBean.getCategoryNames());
        conn.putBody("keywords", postBean.getKeywords());
        String countryCodes = postBean.getCountryCodes();
        String countryNames = postBean.getCountryNames();

        conn.putBody("countryCodes", countryCodes);
        conn.putBody("countryNames", countryNames);
        conn.putBody("email", postBean.getEmail());
        // mobilePhone is taken from the stored user's mobile, not from postBean.
        conn.putBody("mobilePhone", userPhone);
        conn.putBody("cycle", postBean.getCycle());
        conn.putBody("type", postBean.getType());
        conn.putBody("status", 1);//订阅状态，0：失效，1：有效

        return conn.doPost();
    }

    public BaseResultBean parseSubscribePost(String result){

        BaseResultBean bean = null;
        try {
            // Yields null when the reply cannot be converted to BaseResultBean.
            bean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getSubscribeList(int type, int page, int pageSize){

        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/subscribe/selectSubscribes");
        int id = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", id);
        conn.putBody("type", type);
        // page is sent under the key pageNo; the callback overload below sends the same body.
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    /**
     * Same body as getSubscribeList, but sent through httpCore; nothing is returned and the reply
     * reaches callback.
     */
    public <T> void getSubScribeList(int type, int page, int pageSize, RequestCallback<T> callback){
        int id = CommonConstants.getUserInfoBean().getId();
        httpCore.reset();
        httpCore.setFullUrl("http://api.shopmall.example/mall-api")
                .setMethod("/subscribe/selectSubscribes")
                .putBody("userId", id)
                .putBody("type", type)
                .putBody("pageNo", page)
                .putBody("pageSize", pageSize);
        httpCore.doPost(callback);
    }

    //单条订阅信息
    public String viewSubscribe(int id){

        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        // The subscription id goes into the path, not the body, so 42 gives /subscribe/view/42.
        conn.setMethod("/subscribe/view/" + id);
        return conn.doPost();
    }

    public Object parseSingleSubscribeBean(String result){
        ParseSubscribeBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, ParseSubscribeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public List<String> getSubscribeCategoryIds(String categdoryId){
        List<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(categdoryId)) {
            // "3,7" yields ["3", "7"]. Values are not trimmed, so "3, 7" yields " 7" as the second
            // item, and split drops trailing empty items such as the one after "3,7,".
            String[] vals = categdoryId.split(",");
            // Arrays.asList gives a fixed-size list backed by the split array, so callers cannot
            // add or remove on a non-empty result; empty or null input gets a new, resizable
            // ArrayList instead.
            list = Arrays.asList(vals);
        }
        return list;
    }

    public List<String> getCountryCodes(String coutryCode){
        List<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(coutryCode)) {
            // Same splitting rules as getSubscribeCategoryIds: "NG,KE" gives ["NG", "KE"] in a
            // fixed-size list.
            String[] vals = coutryCode.split(",");
            list = Arrays.asList(vals);
        }
        return list;
    }

    //编辑订阅
    public String editSubscribe(SubscribePostBean postBean) {

        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/subscribe/edit");
        int id = CommonConstants.getUserInfoBean().getId();
        String userName = CommonConstants.getUserInfoBean().getUserName();
        String userPhone = CommonConstants.getUserInfoBean().getMobile();
        conn.putBody("userId", id);
        conn.putBody("userName", userName);
        // The body matches postSubscribeData plus the id of the subscription to update, sent to
        // /subscribe/edit; the user's own id still goes as userId.
        conn.putBody("id", postBean.getId());
        conn.putBody("categoryIds", postBean.getCategoryIds());
        conn.putBody("categoryNames", postBean.getCategoryNames());
        conn.putBody("keywords", postBean.getKeywords());
        String countryCodes = postBean.getCountryCodes();
        String countryNames = postBean.getCountryNames();

        conn.putBody("countryCodes", countryCodes);
        conn.putBody("countryNames", countryNames);
        conn.putBody("email", postBean.getEmail());
        conn.putBody("mobilePhone", userPhone);
        conn.putBody("cycle", postBean.getCycle());
        conn.putBody("type", postBean.getType());
        conn.putBody("status", 1);//订阅状态，0：失效，1：有效

        return conn.doPost();
    }

    //获取频道数据 (资讯订阅类目)
    public String getSubscribeChannelInfo(){

        conn.reset();
        // Channels come from the CMS API rather than the mall API.
        conn.setFullURL("http://api.shopmall.example/cms-api");
        conn.setMethod("/channel/getFirstAndSecondLevelTree");
        return conn.doPost();
    }

    //获取频道
    public Object parseMultiChannelData(String result){

        // Returned as Object; callers cast to ParseMultiSubscribeChannelBean and check for null.
        ParseMultiSubscribeChannelBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, ParseMultiSubscribeChannelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    public ParseMultiBuyDemandListItemBean parseBuyDemandListDataResult(String backgroundResult){

        if(buyDemandModel!=null){
           // Delegates to BuyDemandModel and casts the result; a value of another type raises
           // ClassCastException.
           return (ParseMultiBuyDemandListItemBean) buyDemandModel.parseBuyDemandListDataResult(backgroundResult);
        }
        return null;
    }

    public ParseMultiArticleBean parseArticleListDataResult(String backgroundResult){
        if(articleModel!=null){
            // Same pattern with the ArticleModel parser and a cast to ParseMultiArticleBean.
            return (ParseMultiArticleBean) articleModel.parseMultiArticleBean(backgroundResult);
        }
        return null;
    }

    public ParseMultiProductListBean parseMultiProduct(String backgroundResult){
        if(buyModel!=null){
            // Same pattern with BuyModel and a cast to ParseMultiProductListBean.
            return (ParseMultiProductListBean) buyModel.parseMultiProduct(backgroundResult);
        }
        return null;
    }

    @Override
    public Object parseResultData(String backgroundResult) {
        return null;
    }


}
