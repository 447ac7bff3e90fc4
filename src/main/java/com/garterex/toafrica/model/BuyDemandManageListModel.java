/*
 * Fetches one page of the current user's purchase requests, optionally filtered by status, and
 * parses a response into a ParseMultiBuyDemandManageListItemBean. getBuyDemandListData returns the
 * raw string, and parseResultData turns that string into the bean.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;

public class BuyDemandManageListModel extends BaseFragmentModel<Object> {
    private static final String TAG = BuyDemandManageListModel.class.getSimpleName();

    public BuyDemandManageListModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }

    /**
     * 求购管理列表请求结果解析, 失败时返回null
     *
     * @param resultData 网络请求返回结果
     * @return Object
     */
    @Override
    public Object parseResultData(String resultData) {
        ParseMultiBuyDemandManageListItemBean parseBuyingdemandManageBean = null;
        try {
            // Any parse error is printed and swallowed, so the caller gets null instead of an
            // exception.
            parseBuyingdemandManageBean = FastJsonUtils.getSingleBean(resultData, ParseMultiBuyDemandManageListItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseBuyingdemandManageBean;
    }

    /**
     * 获取数据列表
     *
     * @param page        page
     * @param size        size
     * @param buyDemandCurStatus status, -2 全部
     * @return String
     */
    public String getBuyDemandListData(int page, int size, int buyDemandCurStatus) {
        // Reset first so no body field of an earlier request on conn is sent along.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");

        // The user id is read from the user info held in CommonConstants, so the list is always
        // requested for that user.
        int userId = CommonConstants.getUserInfoBean().getId();

        conn.putBody("userId", userId);
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", size);
        // -2 means all statuses, so the status field is left out; any other value, such as 1, is
        // sent as status=1.
        if (buyDemandCurStatus != -2) {
            conn.putBody("status", buyDemandCurStatus);
        }

        String result = conn.doPost();
        // Logs the status and the full response at debug level, then returns the response
        // unchanged.
        Log.d(TAG, "status ： " + buyDemandCurStatus + ", Buy demand manage post result : " + result);
        return result;
    }
}
