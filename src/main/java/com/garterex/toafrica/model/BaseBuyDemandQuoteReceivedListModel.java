/*
 * Fetches the quotations that suppliers sent to the logged-in buyer through blocking POSTs to one
 * endpoint; the three request methods differ only in the sortOrder field they add. The buyer id is
 * read from CommonConstants on every call, so user info must be present before any request.
 * parseQuoteData turns the raw reply into a ParseMultiBuyDemandQuoteBuyerDataBean, while
 * parseResultData is not used for this.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public class BaseBuyDemandQuoteReceivedListModel extends BaseFragmentModel<Object> {
    public BaseBuyDemandQuoteReceivedListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * 获取多条买家报价数据
     *
     * @param status
     * @param pageNo
     * @param pageSize
     * @return
     */
    public String getAllReceivedQuoteData(int status, int pageNo, int pageSize) {
        // Resets the shared conn so fields such as sortOrder from an earlier call are not sent
        // again.
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        // CommonConstants.getUserInfoBean() must return a bean here, or this line throws.
        int userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        // isMqBuy is always sent as 0 by every request in this class.
        conn.putBody("isMqBuy", 0);
        // Status 0 leaves out the status field, so quotes of every status come back; any other
        // value filters by it.
        if (status != 0) {
            conn.putBody("status", status);
        }
        return conn.doPost();
    }

    /**
     * 获取最新报价回复的产品信息
     * 按照回复产品的单价排序
     *
     * @param status
     * @param pageNo
     * @param pageSize
     * @param id
     * @return
     */
    public String getAllReceivedQuoteDataByUnitPrice(int status, int pageNo, int pageSize, int id) {
//        sortOrder	排序,可为空				String
//        ascPrice	 => 价格由低到高
//        descPrice	 => 价格由高到低
//        ascMinOrder	 => 按起订量排序 由低到高
//        descMinOrder	 => 按起订量排序 由高到低

        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        int userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqBuy", 0);
        if (status != 0) {
            conn.putBody("status", status);
        }
        // id 2001 asks for lowest price first; any other id asks for highest price first.
        if (id == 2001) {
            conn.putBody("sortOrder", "ascPrice");
        } else {
            conn.putBody("sortOrder", "descPrice");
        }

        return conn.doPost();

    }

    /**
     * 获取最新报价回复的产品信息
     * 按照回复产品的起订量来排序
     *
     * @param status
     * @param pageNo
     * @param pageSize
     * @param id
     * @return
     */
    public String getAllReceivedQuoteDataByMinOrder(int status, int pageNo, int pageSize, int id) {
//        sortOrder	排序,可为空				String
//        ascPrice	 => 价格由低到高
//        descPrice	 => 价格由高到低
//        ascMinOrder	 => 按起订量排序 由低到高
//        descMinOrder	 => 按起订量排序 由高到低

        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        int userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqBuy", 0);
        if (status != 0) {
            conn.putBody("status", status);
        }
        // Here the ascending case is keyed on 1001, not 2001: 1001 asks for smallest minimum order
        // first, and any other id asks for largest first.
        if (id == 1001) {
            conn.putBody("sortOrder", "ascMinOrder");
        } else {
            conn.putBody("sortOrder", "descMinOrder");
        }

        return conn.doPost();

    }

    /**
     * 解析多条报价信息
     *
     * @param result
     * @return
     */
    public ParseMultiBuyDemandQuoteBuyerDataBean parseQuoteData(String result) {
        ParseMultiBuyDemandQuoteBuyerDataBean resultData;
        //解析接口的数据
        try {
            // Returns null on any parse exception, so callers must check before reading pages or
            // items.
            resultData = FastJsonUtils.getSingleBean(result, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultData;
    }

    /**
     * Always returns null. Quotation replies are parsed by parseQuoteData.
     */
    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
