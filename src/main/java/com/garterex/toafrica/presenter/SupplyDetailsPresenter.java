/*
 * Loads a supplier's detail JSON and shows it, serves the supplied, new and hot product lists from
 * it, and sends add-favorite requests. obtainSupplyData and addFavorite each set requestMode and
 * their parameters, then start the base task. doInBackground calls the model for that mode, and
 * updateView parses the result for the view. The last parsed detail object is kept in the static
 * obj, shared by every instance, and parseProductsData reads product arrays from it without a new
 * request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SupplyNewPruductAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplyDetailsModel;
import com.garterex.toafrica.view.ISupplyDetailsView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsPresenter extends BasePresenter<ISupplyDetailsView, SupplyDetailsModel, String>{
    
    /**
     * Mode for add-favorite requests, distinct from -1, which is used for loading supply details.
     */
    private static final int REQUEST_MODE_ADD_FAVORITE = 0xeb;//235

    private long supplierId;

    private static JSONObject obj;
    private String userId;
    private String username;
    private String contentId;
    private String type;
    private String isAttention;

    /**
     * Pairs each result string object, compared by identity rather than equality, with the mode
     * its task ran under. This way two equal strings from different tasks keep separate entries.
     * Entries are removed as updateView consumes them.
     */
    private final Map<String, Integer> resultModes = new IdentityHashMap<String, Integer>();

    public SupplyDetailsPresenter(ISupplyDetailsView iSupplyDetailsView, LayoutInflater layoutInflater) {
        super(iSupplyDetailsView, layoutInflater);
        model = new SupplyDetailsModel(this, this);
    }
    
    @Override
    protected String doInBackground() {
        
        String resultData = null;
        // The mode is taken when the task starts; updateView handles the result by that mode.
        int mode = requestMode;
        switch (mode) {
            case -1:

                resultData = model.getSupplyData(supplierId);

                break;
            case REQUEST_MODE_ADD_FAVORITE:

                resultData = model.addFavorite(userId,username,contentId,type,isAttention);

                break;
        }
        synchronized (resultModes) {
            resultModes.put(resultData, mode);
        }
        return resultData;
    }

    @Override
    protected void updateView(String result) {
        Integer mode;
        synchronized (resultModes) {
            mode = resultModes.remove(result);
        }
        // If no entry is found for this string, the current requestMode is used instead.
        switch (mode != null ? mode : requestMode) {
            case -1:

				obj = (JSONObject) model.parseResultData(result);

                view.supplyDetailsResult(obj);

                break;

                case REQUEST_MODE_ADD_FAVORITE:

                    view.addFavoriteResult((BaseResultBean) model.parseResultFavoritetData(result));

                break;
                
        }
    }
    
    /**
     * 解析不同的产品数据: 供应产品，新产品，热销产品
     */
    public void parseProductsData(String type) {
        // Display labels are mapped to JSON keys; any other label is used as the key itself. If no
        // details have loaded yet nothing is shown, and a missing key or a non-array value shows
        // an empty list.
        try {
            // 1、获取相应数据的key
            if (type.trim().equals("Supplied Products")) {
                type = "productList";
            } else if (type.trim().equals("New")) {
                type = "newProducts";
            } else if (type.trim().equals("Hot")) {
                type = "hotSaleProducts";
            }

            // 2、获取对应的产品数组
            if (null != obj) {
                JSONArray newProductsArray = obj.getJSONArray(type);
                // 3、更新界面
                obtainNewProductData(newProductsArray);
                
            }
        } catch (JSONException e) {
            obtainNewProductData(null);
            e.printStackTrace();
        }
    }
    
    public void obtainSupplyData(long supplierId) {
    	requestMode = -1;
        this.supplierId = supplierId;
        super.exeuteMultiTasks();
    }

    /**
     * A null array gives an empty list. A new adapter is built on each call and replaces the one
     * set on the view.
     */
    public void obtainNewProductData(JSONArray productsDatas) {
        List newProductListData = null;

        if(null == productsDatas){
            newProductListData = new ArrayList<>();
        } else {
            newProductListData = model.getNewProductData(productsDatas);
        }

        baseAdapter = new SupplyNewPruductAdapter(layoutInflater, newProductListData);
        view.setListAdapter(baseAdapter);
    }

    public void addFavorite(String userId,String username,String contentId,String type,String isAttention) {

        requestMode = REQUEST_MODE_ADD_FAVORITE;
        this.userId = userId;
        this.username  = username;
        this.contentId  = contentId;
        this.type  = type;
        this.isAttention  = isAttention;
        super.exeuteMultiTasksNoDiaLog();
    }

}
