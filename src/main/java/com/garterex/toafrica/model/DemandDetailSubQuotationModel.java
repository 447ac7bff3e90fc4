/*
 * Parses a buy demand detail response for the quotation sub-view into a
 * ParseSingleBuyDemandDetailBean, the same way the sub-detail model does.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public class DemandDetailSubQuotationModel extends BaseFragmentModel<Object> {

    private static final String TAG = DemandDetailSubDetailModel.class.getSimpleName();

    public DemandDetailSubQuotationModel(INetWorkExcetpionHandler INetWorkExcetpionHandler, IJsonParseExceptionHandler IJsonParseExceptionHandler) {
        super(INetWorkExcetpionHandler, IJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        // Returns null when FastJsonUtils throws; the stack trace is printed and the message
        // logged, so callers must handle a null result.
        ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;
        try {
            parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(result,
                    ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "===> parseResultData execption : " + e.getMessage());
        }
        return parseSingleBuyDemandDetailBean;
    }
}
