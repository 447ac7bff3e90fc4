/*
 * Loads a supplier's detail JSON and sends favorite requests through background tasks, then passes
 * the results to ISupplyDetailsView. obtainSupplyData and addFavorite store their arguments in
 * fields, set requestMode and start a task. doInBackground reads those fields and tags each result
 * string with its mode in resultModes, and updateView uses that tag to pick the parser and the
 * view callback. The parsed detail object is kept in obj, which parseProductsData reads later, so
 * that method does nothing until a detail load has finished.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SupplyNewPruductAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplyDetailsModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共供货详情Presenter
 *
 */
public class SupplyDetailsPresenter	extends BasePresenter<ISupplyDetailsView, SupplyDetailsModel, String> {
    private int supplierId;
    private String userId;
    private String username;
    private String contentId;
    private String type;
    private String isAttention;
    private JSONObject obj;

    private static final int REQUEST_MODE_ADD_FAVORITE = 235;

    /**
     * Keyed by object identity, not string equality, so equal texts returned by different tasks
     * stay separate entries, and a null result can still be stored as a key.
     */
    private final Map<String, Integer> resultModes = new IdentityHashMap<String, Integer>();

    public SupplyDetailsPresenter(ISupplyDetailsView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new SupplyDetailsModel(this, this);
    }

    /**
     * The branch depends on requestMode as set by the most recent obtainSupplyData or addFavorite
     * call when the task starts. The result is handled in updateView by the mode the task used.
     */
    @Override
    protected String doInBackground() {
        String result = null;
        // requestMode is read once, so the branch taken and the stored tag agree even if another
        // call changes requestMode while this task runs.
        int mode = requestMode;
        switch (mode) {
            case -1:
                result = this.model.getSupplyData(supplierId);
                break;
            case REQUEST_MODE_ADD_FAVORITE:
                result = this.model.addFavorite(userId, username,contentId,type,isAttention);
                break;
            default:
        }
        synchronized (resultModes) {
            resultModes.put(result, mode);
        }
        return result;
    }

    @Override
    protected void updateView(String jsonStr) {
        Integer mode;
        synchronized (resultModes) {
            mode = resultModes.remove(jsonStr);
        }
        // If no tag is found for this exact string object, the current requestMode decides
        // instead.
        switch (mode != null ? mode : requestMode) {
            case -1:
                obj = (JSONObject) this.model.parseResultData(jsonStr);
                view.supplyDetailsResult(obj);
                break;
            case REQUEST_MODE_ADD_FAVORITE:
                view.addFavoriteResult(((BaseResultBean) model.parseResultFavoritetData(jsonStr)));

                break;
            default:
        }

    }

    public void parseProductsData(String productType) {
        JSONArray jsonArray = null;
        try {
            // The tab label "supplied Products" becomes the JSON key "productList"; any other
            // label is used as the key unchanged. productType must not be null, because trim is
            // called on it.
            if(productType.trim().equals("supplied Products"))
                productType="productList";
            if(obj!=null){
                jsonArray = obj.getJSONArray(productType);
                obtainNewProductData(jsonArray);
            }

        } catch (JSONException e) {
            // A missing key, or one whose value is not an array, lands here with jsonArray still
            // null, so the adapter is rebuilt with an empty list.
            obtainNewProductData(jsonArray);

            e.printStackTrace();
        }
    }
/**
     * 加载供应商详情数据
     *
     */
    public void obtainSupplyData(int supplierId) {
        this.requestMode = -1;
        this.supplierId = supplierId;
        super.exeuteMultiTasks();
    }




    public void obtainNewProductData(JSONArray jsonArray) {
        List<?> list = null;
        if (jsonArray == null) {
            list = new ArrayList<Map<String, String>>();
        } else
            list = ((SupplyDetailsModel) model).getNewProductData(jsonArray);
        // Each call creates a new adapter and hands it to the view, rather than updating the
        // existing one.
        baseAdapter = new SupplyNewPruductAdapter(
                layoutInflater,
                list);
        view.setListAdapter(baseAdapter);
    }

    public void addFavorite(String userId, String username, String contentId, String type,String isAttention) {
        this.requestMode = REQUEST_MODE_ADD_FAVORITE;
        this.userId = userId;
        this.username=username;
        this.contentId = contentId;
        this.type = type;
        this.isAttention=isAttention;
        super.exeuteMultiTasksNoDiaLog();
    }



}
