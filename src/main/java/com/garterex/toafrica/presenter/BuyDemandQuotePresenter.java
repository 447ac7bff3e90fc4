/*
 * Gives the quote-input screen direct access to its model. It parses a buy demand detail, posts
 * quote data, fetches a quote's detail for editing, and reads a quote's photo URLs and IDs. Its
 * background task returns null and its view update is empty, so each public method either calls
 * the model directly or passes it a RequestCallback. buildDeleteImageResult is the only logic done
 * in this class.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandQuoteModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuoteView;

import java.util.List;

/**
 * 求购信息引用入力Presenter
 */
public class BuyDemandQuotePresenter extends BaseFragmentPresenter<IBuyDemandQuoteView, BuyDemandQuoteModel, String> {

    /**
     * 构造函数
     *
     * @param iBuyDemandQuoteView
     * @param layoutInflater
     */
    public BuyDemandQuotePresenter(IBuyDemandQuoteView iBuyDemandQuoteView, LayoutInflater layoutInflater) {
        super(iBuyDemandQuoteView, layoutInflater);
        model = new BuyDemandQuoteModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }

    /**
     * 解析求购详情数据
     *
     * @param jsonData
     * @return
     */
    public BuyDemandDetailBean parseBuyDemandDetailBean(String jsonData){
        return model.parseResultJsonData(jsonData);
    }

    /**
     * 把要删除的图片ID拼接成逗号分隔的字符串
     * @param deleteImageIds
     * @return
     */
    public String buildDeleteImageResult(List<Integer> deleteImageIds) {
        // Null or empty input returns null rather than an empty string. Each ID is followed by a
        // comma and the trailing comma is cut: [3, 7, 12] builds "3,7,12," and returns "3,7,12". A
        // null element throws NullPointerException at toString.
        if (deleteImageIds != null && deleteImageIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Integer id : deleteImageIds) {
                builder.append(id.toString());
                builder.append(",");
            }

            return builder.substring(0, builder.length() - 1).toString();
        }

        return null;
    }

    /**
     * 引用提交入力函数
     * @param quoteData
     * @param flag
     * @param requestCallback
     */
    public void postQuoteData(BuyDemandQuoteBuyerDataBean quoteData, boolean flag, RequestCallback<?> requestCallback){
        // flag is passed through unchanged; the model decides what it means.
        model.postQuoteData(quoteData, flag, requestCallback);
    }

    /**
     * 获取编辑引用详情信息数据
     * @param id
     * @param requestCallback
     */
    public void getQuoteDetailData(int id, RequestCallback<?> requestCallback){
        model.getQuoteDetailData(id, requestCallback);
    }

    /**
     * 获取图片列表
     * @return
     */
    public List<String> getQuoteImages(BuyDemandQuoteBuyerDataBean quoteBean) {
        return model.getQuotePhotoList(quoteBean);
    }

    /**
     * 获取图片的ID列表
     * @return
     */
    public List<Integer> getQuoteImageIds(BuyDemandQuoteBuyerDataBean quoteBean) {
        return model.getQuotePhotoIds(quoteBean);
    }
}
