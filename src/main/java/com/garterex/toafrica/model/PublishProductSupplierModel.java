/*
 * Serves the supplier's publish-product screen in two ways. It loads the order quantity unit names
 * with a blocking request, and it submits a new product with its images asynchronously.
 * getOrderUnitData uses conn and returns its data directly. releaseProduct uses httpCore and
 * reports through the RequestCallback, so its return value carries nothing.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishProductSupplierModel extends BaseFragmentModel {

    private static final String TAG = PublishProductSupplierModel.class.getSimpleName();

    public PublishProductSupplierModel(INetWorkExcetpionHandler netWorkExcetpionHandler,IJsonParseExceptionHandler jsonParseExceptionHandler){
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public List<String> getOrderUnitData(){
        List<String> list = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");
        // Any failure while parsing or walking the reply is caught, so the caller gets the English
        // unit names collected so far, possibly an empty list, but never null.
        String result = conn.doPost();
        QuantityUnitResultBean bean;
        try{
            bean = FastJsonUtils.getSingleBean(result,QuantityUnitResultBean.class);
            List<QuantityUnitBean> beanList = bean.getDataList();
            for (QuantityUnitBean singleBean:beanList) {
                list.add(singleBean.getUnitNameEn());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public String releaseProduct(Map<String, Object> goodsData, Map[] mapItems,  Map[] mapPrices, List<ImageBean> listBean, RequestCallback<?> requestCallback) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shopmall.example/mall-api");
        httpCore.setMethod("/goods/add");
        httpCore.putBody("goods",goodsData);
        httpCore.putBody("items",mapItems);
        httpCore.putBody("wholesalePriceList",mapPrices);
        // first image is the cover, the last entry is skipped
        String filePyh[] = new String[listBean.size()-2];
        Map<String,Object> mapFilePaths = new HashMap<>();
        for (int index = 0;index<(listBean.size()-1);index++){
            if(index==0){
                mapFilePaths.put("coverImage",listBean.get(index).getImagePath());
            }else {
                filePyh[index-1] = listBean.get(index).getImagePath();
            }
        }
        mapFilePaths.put("skuImageList",filePyh);
        // The outcome reaches requestCallback; the method always returns null.
        httpCore.doProgressPostWithFilesPublishProduct(requestCallback, mapFilePaths);
        return null;
    }

    @Override
    public Object parseResultData(String backgroundResult) {
        return null;
    }
}
