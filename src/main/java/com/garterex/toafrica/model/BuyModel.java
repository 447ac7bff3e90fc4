/*
 * Feeds the buy home screen. It builds image-pager pages from bundled drawables or from ad beans,
 * and sends product-search requests filtered by category. It also fetches banner and middle ads
 * and the user's cart, with a parse method for each reply. Page views are inflated through the
 * static BaseActivity.layoutInflater, and taps are passed to an OnImageViewPagerClickListener.
 * Request methods share the inherited conn and return raw reply strings for the parse methods.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.PareseAdvertisementBeen;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuyModel extends BaseFragmentModel<Object> {

    private static final String ADVERTISEMENT_DATA = "advertisementData";
    private static final String GOODS_BOTTOM_LIST = "goodsBottomList";
    private static final String HEAD_ADVERTISEMENT_DATA = "headadvertisementData";

    //用于VP 添加的资源
    private static final int[] picsImageVP = new int[]{
            R.drawable.buy_demand_pic_8,
            R.drawable.buy_demand_pic_10,
            R.drawable.buy_demand_pic_10,
            R.drawable.buy_demand_pic_11,
    };

    private static final String[] urlImageVP = new String[]{
            "http://www.mall.example/eshop/view/5403.html",
            "http://www.mall.example/eshop/view/5677.html?v=",
            "http://www.mall.example/eshop/view/5677.html?v=",
            "http://www.mall.example/eshop/view/5677.html?v=",
    };

    private Bitmap picsBitmapVP;

    /**
     * Receives the tag string of a tapped pager image: an index for local pages, or an ad keyword
     * or link for banner pages.
     */
    public interface OnImageViewPagerClickListener {
        void toServiceIntroduce(String imageUrl);
    }

    /**
     * Set only by the three-argument constructor or setOnIVPClickListener. It must be set before a
     * page is tapped, because onClick calls it without a check.
     */
    private OnImageViewPagerClickListener onIVPClickListener;



    public BuyModel(){}

    public BuyModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public BuyModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler, OnImageViewPagerClickListener onIVPClickListener) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        this.onIVPClickListener = onIVPClickListener;
    }

    //创建viewpager
    @Override
    public List<Object> getImageViewPagerData() {
        // One page is made per entry of picsImageVP. Each image's tag is its index as text, so
        // tapping the third page passes "2" to the listener.
        List<Object> datas = new ArrayList<>();
        //给VP添加item      (add_imageView_2_list)
        for (int i = 0; i < picsImageVP.length; i++) {

            // BaseActivity.layoutInflater must already be set, or inflation throws.
            RelativeLayout picVpItem = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            final ImageView iv_pic = (ImageView) picVpItem.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(picsImageVP[i]);
            iv_pic.setTag("" + i);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIVPClickListener.toServiceIntroduce((String) iv_pic.getTag());

                }
            });
            //添加到datas
            datas.add(picVpItem);
        }
        return datas;
    }

    public List<Object> getHeadImageViewPagerData(List<AdvertisementBeen> advData) {
        // One Picasso instance is used for every page, and each load runs asynchronously into its
        // ImageView with a loading placeholder.
        Picasso picasso = Picasso.get();
        List<Object> datas = new ArrayList<>();
        //给VP添加item      (add_imageView_2_list)
        for (int i = 0; i < advData.size(); i++) {
            RelativeLayout picVpItem = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            final ImageView iv_pic = (ImageView) picVpItem.findViewById(R.id.iv_pic);

            picasso.setIndicatorsEnabled(false);
            RequestCreator requestCreator = picasso.load(advData.get(i).getAdLogoZh())
                    .placeholder(R.drawable.icon_loading);

            // The ad keyword takes precedence over the link as the tag. An ad with keyword "k" and
            // link "l" passes "k"; one with only "l" passes "l"; one with neither leaves the tag
            // unset, so the tap passes null.
            if (advData.get(i).getAdKeyword() != null) {
                iv_pic.setTag(advData.get(i).getAdKeyword());
            } else if (advData.get(i).getAdLinkZh() != null) {
                iv_pic.setTag(advData.get(i).getAdLinkZh());
            }

            requestCreator.into(iv_pic);

            //添加到datas
            datas.add(picVpItem);


            //监听
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIVPClickListener.toServiceIntroduce((String) iv_pic.getTag());

                }
            });

        }

        return datas;
    }

    //MVP presenter set
    public void setOnIVPClickListener(OnImageViewPagerClickListener onIVPClickListener) {
        this.onIVPClickListener = onIVPClickListener;
    }

    //获取Grid的数据
    //判断是否点击分类
    public String getGridDataResult(){
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);

        String method = "/goodsWholesalePrice/search";
        conn.setMethod(method);


        // The first page is always requested with empty keywords; the category filter is added
        // below.
        conn.putBody("keywords", "");        //类别
        conn.putBody("page", 1);            //page

        // The category comes from the static ArticleCategoryTabStripView.secTitle, which must be
        // non-null because getType lower-cases it.
        Map<String, String> strMap = getType(ArticleCategoryTabStripView.secTitle);

        String key = getKey(strMap);

        // An unknown category gives an empty map, so no filter field is sent and the search is
        // unfiltered.
        if (key != null) {
            conn.putBody(key, strMap.get(key));
        }
        return conn.doPost();
    }

    //上拉加载更多
    public String getGridDataResult(String classifyName, int page) {
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);

        String method = "/goodsWholesalePrice/search";
        conn.setMethod(method);

        conn.putBody("keywords", "");        //类别
        conn.putBody("page", page);            //page

        Map<String, String> strMap = getType(classifyName);

        String key = getKey(strMap);

        if (key != null) {
            conn.putBody(key, strMap.get(key));
        }
        return conn.doPost();
    }

    public String getGridDataResult(String classifyName) {
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);

        String method = "/goodsWholesalePrice/search";
        conn.setMethod(method);

        conn.putBody("keywords", "");        //类别
        conn.putBody("page", 1);            //page

        Map<String, String> strMap = getType(classifyName);

        String key = getKey(strMap);

        if (key != null) {
            conn.putBody(key, strMap.get(key));
        }
        return conn.doPost();
    }

    /**
     * 获取Type
     */
    public Map<String, String> getType(String val) {
        // Matching ignores case, and at most one entry is added. "Inquiry" gives enquiry=1,
        // "Wholesale" enquiry=0, "Stock" productFeature=stock, "BIGSALE" productFeature=bigSale,
        // and "Sample" isProvideSample=1. Any other value gives an empty map, and null throws.
        Map<String, String> mp = new HashMap<>();
        if (val.toLowerCase().equals("inquiry")) {
            mp.put("enquiry", "1");
        } else if (val.toLowerCase().equals("wholesale")) {
            mp.put("enquiry", "0");
        } else if (val.toLowerCase().equals("secondhand") || val.toLowerCase().equals("stock") || val.toLowerCase().equals("gift") || val.toLowerCase().equals("new")) {
            mp.put("productFeature", val.toLowerCase());
        } else if (val.toLowerCase().equals("bigsale")) {
            mp.put("productFeature", "bigSale");
        } else if (val.toLowerCase().equals("adproducts")) {
            mp.put("productFeature", "adProducts");
        } else if (val.toLowerCase().equals("sample")) {
            mp.put("isProvideSample", "1");
        }

        return mp;
    }

    public String getKey(Map<String, String> mp) {
        // Returns the map's first key, or null for an empty map. Because getType adds at most one
        // key, that key is the only one.
        String key = null;
        Iterator it = mp.keySet().iterator();
        while (it.hasNext()) {
            key = (String) it.next();
            break;
        }
        return key;
    }


    /**
     * 解析
     */
    @Override
    public Object parseResultData(String resultData) {
        SearchGoodsListBeen data = null;
        try {

            // A failed parse is caught and returns null, so callers must check before casting to
            // SearchGoodsListBeen.
            data = FastJsonUtils.getSingleBean(resultData, SearchGoodsListBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**************************
     * product 分页 解析
     */
    public Object parseMultiProduct(String resultData) {
        ParseMultiProductListBean data = null;
        try {

            data = FastJsonUtils.getSingleBean(resultData, ParseMultiProductListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 获取 首页中部 广告数据
     */
    @Override
    public String getResultData() {
        conn.reset();
        String URL = "http://api.mall.example/cms-api";
        conn.setFullURL(URL);
        String method = "/ad/getAds";
        conn.setMethod(method);
        // The middle-ad request takes its site code from CommonConstants, unlike the banner
        // request, which uses a fixed one.
        String siteCode = CommonConstants.SITECODE;
        conn.putBody("siteCode", siteCode);
        conn.putBody("positionCode", "home_page_middle");
        conn.putBody("num", 9);
        String result = conn.doPost();
        Log.d("ABB", result);
        return result;


    }

    //*****************************************广告相关********************************************

    /**
     * 获取Banner中的数据
     */
    public String getHeadResultData() {
        String result;

        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        conn.reset();
        String URL = "http://api.mall.example/cms-api";
        conn.setFullURL(URL);
        String method = "/ad/getAds";
        conn.setMethod(method);
        String siteCode = "AmanboAppForBuyer";
        conn.putBody("siteCode", siteCode);
        // The banner request asks for up to 9 ads for its position code, and the reply goes to
        // parseAdvData.
        conn.putBody("positionCode", "App_home_page_top_wheel");
        conn.putBody("num", 9);

        result = conn.doPost();
        return result;
    }

    public List<AdvertisementBeen> parseAdvData(String backgroundResult) {
        PareseAdvertisementBeen data = null;
        try {
            data = FastJsonUtils.getSingleBean(backgroundResult, PareseAdvertisementBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list is returned only when parsing fails. Otherwise the bean's list is returned
        // as is, which may itself be null.
        if (data == null) {
            return new ArrayList<>();
        }
        return data.getDataList();
    }

    //*****************************************购物车************************************************

    public String getResultData(int userId) {
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);
        String method = "/cart/listAll";
        conn.setMethod(method);
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    public Object parseResultDataCart(String resultData) {
        ParseMultiShopcartBean data = null;
        try {

            // Returns null when the reply cannot be mapped to ParseMultiShopcartBean.
            data = FastJsonUtils.getSingleBean(resultData, ParseMultiShopcartBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
