/*
 * Serves the article centre. getArticleResultData posts filter and paging fields to the CMS API at
 * the path in postValue and returns raw JSON. parseResultData turns that JSON into an
 * ArticleSumBean. The remaining methods derive menu data from that bean: parent key to parent
 * English name, then each parent's child channel ids and English names. They also map an English
 * name back to its channel or parent id and filter articleList by channel id. getFirstLevel and
 * getChildList walk the same map's keySet, so their lists line up by index when both get the same
 * map.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParentChannelMapBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章中心
 */

public class ArticleModel extends BaseFragmentModel<Object> {

    private OnArticleClickListener onArticleClickListener;
    /**
     * Public and mutable, so callers can point the next getArticleResultData call at another path.
     */
    public String postValue = "/article/list";


    public ArticleModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public ArticleModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler, OnArticleClickListener onArticleClickListener) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        this.onArticleClickListener = onArticleClickListener;
    }

    public void setOnArticleClickListener(OnArticleClickListener onArticleClickListener) {
        this.onArticleClickListener = onArticleClickListener;
    }

    /**
     * 获取文章数据
     */
    public String getArticleResultData(String parentId, String channelId, String status,
                                       String publishLocation, String siteCode, String modelCode,
                                       int pageNo, int pageSize) {
        // Resets the shared conn so body fields from an earlier request are not sent again.
        conn.reset();
        conn.setFullURL("http://api.market.example/cms-api");
        conn.setMethod(postValue);
        conn.putBody("parentId", parentId);
        conn.putBody("channelId", channelId);
        conn.putBody("status", status);
        conn.putBody("publishLocation", publishLocation);
        conn.putBody("siteCode", siteCode);
        conn.putBody("modelCode", modelCode);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    /**
     * 解析文章
     *
     * @param result
     */
    @Override
    public Object parseResultData(String result) {
        //解析接口回调的数据
        ArticleSumBean resultData;
        try {
            // Any parse exception, including on empty or malformed text, makes this return null.
            resultData = FastJsonUtils.getSingleBean(result, ArticleSumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return resultData;
    }

    /**
     * Same parsing, but into ParseMultiArticleBean. parseResultData does not use it; callers pick
     * it explicitly.
     */
    public Object parseMultiArticleBean(String result) {
        //解析接口回调的数据
        ParseMultiArticleBean resultData;
        try {
            resultData = FastJsonUtils.getSingleBean(result, ParseMultiArticleBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultData;
    }


    /**
     * 头部栏目的多层级
     * 第一层
     *
     * @param articleSumBean
     * @return
     */
    public Map<String, String> getArticleFirstLevel(ArticleSumBean articleSumBean) {

        // Returns null when there is no bean or no parent map. getFirstLevel and getChildList pass
        // that null straight through.
        if (articleSumBean == null) {
            return null;
        }

        //父级类别和其包含的子级类别的map
        Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBean.getParentChannelMap();
        Map<String, String> map = new HashMap<>();
        if (parentChannelMap == null) {
            return null;
        }

        for (String key : parentChannelMap.keySet()) {
            //父级类别取集合的第一个,英文名
            ParentChannelMapBean parentChannelMapBean = parentChannelMap.get(key).get(0);
            String text = parentChannelMapBean.getParentNameEn();
            map.put(key, text);
        }
        return map;
    }

    /**
     * 第一层
     *
     * @param map
     * @return
     */
    public ArrayList<String> getFirstLevel(Map<String, String> map, ArticleSumBean articleSumBean) {

        if (map == null) {
            return null;
        }

        ArrayList<String> dataFirstLevel = new ArrayList<>();
        // HashMap order, not server order. It stays stable as long as the map is not changed,
        // which is why getChildList can reuse it.
        for (String key : map.keySet()) {
            String text = map.get(key);
            dataFirstLevel.add(text);
        }
        return dataFirstLevel;
    }

    /**
     * 第二层
     *
     * @param firstKey
     * @return
     */
    public Map<String, String> getArticleSecondLevel(String firstKey, ArticleSumBean articleSumBean) {
        if (articleSumBean == null) {
            return null;
        }
        //父级类别和其包含的子级类别的map
        Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBean.getParentChannelMap();
        Map<String, String> map = new HashMap<>();
        // firstKey must exist in the parent map and the bean must carry a parent map; neither is
        // checked here, and a missing one ends in a NullPointerException.
        List<ParentChannelMapBean> parentChannelMapBeen = parentChannelMap.get(firstKey);

        for (int i = 0; i < parentChannelMapBeen.size(); i++) {
            String id = parentChannelMapBeen.get(i).getId();
            String name = parentChannelMapBeen.get(i).getChannelNameEn();
            // When two children share an id, the later name wins.
            map.put(id, name);
        }
        return map;
    }

    /**
     * 第二层 接口构造的子目录
     *
     * @param firstKey
     * @return
     */
    public List<String> getArticleSecondLevelList(String firstKey, ArticleSumBean articleSumBean) {
        if (articleSumBean == null) {
            return null;
        }
        //父级类别和其包含的子级类别的map
        Map<String, List<ParentChannelMapBean>> parentChannelMap = articleSumBean.getParentChannelMap();
        List<String> list = new ArrayList<>();
        List<ParentChannelMapBean> parentChannelMapBeen = parentChannelMap.get(firstKey);

        for (int i = 0; i < parentChannelMapBeen.size(); i++) {
            String name = parentChannelMapBeen.get(i).getChannelNameEn();
            list.add(name);
        }

        return list;
    }

    /**
     * 构造每个父级对应的子层级列表
     *
     * @param map
     * @return
     */
    public List<List<String>> getChildList(Map<String, String> map, ArticleSumBean articleSumBean) {
        if (map == null) {
            return null;
        }

        List<List<String>> list = new ArrayList<>();
        List<String> listString;

        for (String key : map.keySet()) {
            //构造每个父级对应的子列表序列参数
            listString = getArticleSecondLevelList(key, articleSumBean);
            list.add(listString);
        }
        return list;
    }

    /**
     * value.>>>key  栏目的英文名->channelId
     *
     * @param value 栏目的英文名
     * @return
     */
    public String getTextChannelId(String value, ArticleSumBean articleSumBean) {
        if (articleSumBean == null) {
            return null;
        }

        Map<String, String> map = articleSumBean.getChannelMap();
        if (map == null) {
            return null;
        }

        // Returns the first key whose English name equals value; if two channels share a name,
        // either key may come back. value must not be null.
        for (String key : map.keySet()) {
            if (value.equals(map.get(key))) {
                return key;
            }

        }
        return null;
    }

    public String getTextParentId(String value, ArticleSumBean articleSumBean) {
        //根据栏目的英文名返回其父级类别的id

        if (articleSumBean == null) {
            return null;
        }

        Map<String, List<ParentChannelMapBean>> map = articleSumBean.getParentChannelMap();
        if (map == null) {
            return null;
        }

        // Returns the parent key of the first parent that has a child whose id equals the channel
        // id found for value. For example, if "News" maps to channel "12" and parent "3" lists
        // child "12", the result is "3".
        for (String key : map.keySet()) {

            Map<String, String> mapBean = getArticleSecondLevel(key, articleSumBean);
            for (String nameEn : mapBean.keySet()) {

                // Gives the same result on every pass, since neither value nor the bean changes
                // inside the loop.
                String channelId = getTextChannelId(value, articleSumBean); //栏目id

                if (nameEn.equals(channelId)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * 通过栏目的id 在来源哪个articlelist中找出这个list
     *
     * @param channelId
     * @return
     */
    public ArrayList<ArticleBean> getArticleInfoList(String channelId, ArticleSumBean articleSumBean) {
        if (articleSumBean == null) {
            return null;
        }

        ArrayList<ArticleBean> articleBeens = new ArrayList<ArticleBean>();

        // A linear scan that keeps articles in list order. channelId and the bean's articleList
        // must be non-null.
        for (int i = 0; i < articleSumBean.getArticleList().size(); i++) {
            if (channelId.equals(articleSumBean.getArticleList().get(i).getChannelId())) {
                articleBeens.add(articleSumBean.getArticleList().get(i));
            }
        }
        return articleBeens;
    }

    /**
     * 根据  有子栏目的列表  构造 对应子目录的二级列表
     *
     * @param map
     * @return
     */
    public ArrayList<String> getFSecondLevel(Map<String, String> map, ArticleSumBean articleSumBean) {

        // Unlike the other helpers, there is no null check here: map must be non-null.
        ArrayList<String> dataSecondLevel = new ArrayList<>();

        for (String key : map.keySet()) {
            String textSecond = map.get(key);
            dataSecondLevel.add(textSecond);
        }
        return dataSecondLevel;
    }

    /**
     * 点击监听事件
     */
    public interface OnArticleClickListener {
        /**
         * Receives the URL of the article the user selected.
         */
        void toArticleIntroduce(String url);
    }

}
