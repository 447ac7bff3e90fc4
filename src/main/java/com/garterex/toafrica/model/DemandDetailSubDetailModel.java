/*
 * Parses buy demand detail data for the detail sub-view. It maps the whole response into a
 * ParseSingleBuyDemandDetailBean and a separate attachment JSON array into FileAttachmentBean
 * items. Both parsers catch every exception, log it and return a fallback instead of throwing.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.FileAttachmentBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailSubDetailModel extends BaseFragmentModel<Object> {

    private static final String TAG = "DemandDetailSubDetailModel";

    public DemandDetailSubDetailModel(INetWorkExcetpionHandler INetWorkExcetpionHandler, IJsonParseExceptionHandler IJsonParseExceptionHandler) {
        super(INetWorkExcetpionHandler, IJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        // Null when parsing throws; the exception message is logged under this class's tag.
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

    public List<FileAttachmentBean> parseAttachmentListData(String attachmentJson) {
        // Starts as an empty list, so a throwing parse returns an empty list rather than null; on
        // success, whatever getListBean returns replaces it.
        List<FileAttachmentBean> listAttachments = new ArrayList<FileAttachmentBean>();
        try {
            listAttachments = FastJsonUtils.getListBean(attachmentJson,
                    FileAttachmentBean.class);
        } catch (Exception e) {
            Log.d(TAG, "===> parseResultData execption : " + e.getMessage());
            e.printStackTrace();
        }
        return listAttachments;
    }
}
