/*
 * Loads buy demand lists and the country filter list for the list screen. Each public method
 * without a callback stores its paging and filter arguments in fields, sets requestMode and starts
 * the base task. doInBackground reads those fields to call the matching model query, and
 * updateView parses the returned JSON into a ParseMultiBuyDemandListItemBean for
 * view.updateListResult. The country mode instead parses in the background into countryLists and
 * gives that map to updateCountrySortView. The overloads taking a RequestCallback forward straight
 * to the model, leaving requestMode and the fields unchanged.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.view.IBuyDemandView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 求购信息列表Presenter
 */
public class BuyDemandPresenter extends BasePresenter<IBuyDemandView, BuyDemandModel, String> {
    /**
     * Request mode codes; the value in requestMode picks the branch in both doInBackground and
     * updateView, so each code must be handled in both switches.
     */
    private static final int REQUEST_DEMAND_INIT_DATA = 10001;
    private static final int REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY = 10002;
    private static final int REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE = 10003;
    private static final int REQUEST_DEMAND_DATA_BY_SEARCH = 10004;
    private static final int REQUEST_DEMAND_COUNTRY_DATA = 10005; //国别筛选

    /**
     * Filter values stored by getBuyDemandListDataByCountryAndQuote and read only when its request
     * runs; they stay 0 and false until that method is first called.
     */
    private int quoteStatus = 0; //状态
    private int approveStatus = 0; //經検済
    private boolean isPhoto; //写真
    private boolean isSample; //サンプル
    private boolean isAttachment; //見本ファイル

    private String countryCode;

    private ParseMultiBuyDemandListItemBean dataResult;

    /**
     * Defaults apply until a paged method overwrites them: page 1, 20 items, category -1. The
     * init-data request does not read them.
     */
    private int categoryId = -1;
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Country lists keyed by string, filled by the country request in doInBackground and replaced
     * as a whole on each run.
     */
    private Map<String, List<CountryBean>> countryLists = new HashMap<>();
    private List<CountryBean> countryFromChina = new ArrayList<>(); //中国からの国別
    private List<CountryBean> countryFromAfrica = new ArrayList<>(); //アフリカからの国別

    /**
     * 构造函数
     *
     * @param iBuyDemandView
     * @param layoutInflater
     */
    public BuyDemandPresenter(IBuyDemandView iBuyDemandView, LayoutInflater layoutInflater) {
        super(iBuyDemandView, layoutInflater);
        model = new BuyDemandModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;

        switch (requestMode) {
            case REQUEST_DEMAND_INIT_DATA:
                // Each branch reads fields set by the public method that chose this mode, so those
                // fields must be written before the task starts.
                result = model.getInitBuyDemandListData();
                break;
            case REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY:
                result = model.getBuyDemandListDataByCategory(pageIndex, pageSize, categoryId);
                break;
            case REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE:
                result = model.getBuyDemandListDataByCountryAndQuote(pageIndex, pageSize, countryCode, quoteStatus, approveStatus, isPhoto, isSample, isAttachment);
                break;
            case REQUEST_DEMAND_DATA_BY_SEARCH:
                result = model.getBuyDemandListDataBySearch(pageIndex, pageSize, searchParam);
                break;
            case REQUEST_DEMAND_COUNTRY_DATA:
                result = model.getCountryListData();
                // Parsing happens here on the background path, unlike the list modes, which parse
                // in updateView; the raw JSON is still returned. This case falls into default,
                // which only breaks.
                countryLists = ((BuyDemandModel)model).parseCountryListData(result);
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_DEMAND_INIT_DATA:
                // The four list modes are handled the same way: parse the returned JSON with the
                // model and pass the bean to the view.
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(result);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY:
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(result);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE:
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(result);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_DATA_BY_SEARCH:
                dataResult = (ParseMultiBuyDemandListItemBean) model.parseBuyDemandListDataResult(result);
                view.updateListResult(dataResult);
                break;
            case REQUEST_DEMAND_COUNTRY_DATA:
                ((IBuyDemandView)view).updateCountrySortView(countryLists);
            default:
                break;
        }
    }

    /**
     * 初始化求购信息列表
     */
    public void initBuyDemandListData() {
        requestMode = REQUEST_DEMAND_INIT_DATA;
        // Uses no paging fields; the model's init call takes no arguments.
        super.exeuteMultiTasks();
    }

    /**
     * 按类别获取求购信息列表
     */
    public void getBuyDemandListDataByCategory(int pageIndex, int pageSize, int categoryId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.categoryId = categoryId;
        requestMode = REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY;
        super.exeuteMultiTasks();
    }

    /**
     * 根据国别和引用状态搜索
     */
    public void getBuyDemandListDataByCountryAndQuote(int pageIndex, int pageSize, String countryCode, int quoteStatus,
                                                      int approveStatus, boolean isPhoto, boolean isSample, boolean isAttachment) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.countryCode = countryCode;
        this.quoteStatus = quoteStatus;
        this.approveStatus = approveStatus;
        this.isPhoto = isPhoto;
        this.isSample = isSample;
        this.isAttachment = isAttachment;
        requestMode = REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE;
        super.exeuteMultiTasks();
    }

    /**
     * Keyword read by the search mode in doInBackground; only getBuyDemandListDataBySearch sets
     * it.
     */
    private String searchParam;

    /**
     * 使用关键字搜索
     *
     * @param pageIndex   页码
     * @param pageSize    单页面数据量
     * @param searchParam 搜索关键字
     */
    public void getBuyDemandListDataBySearch(int pageIndex, int pageSize, String searchParam) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.searchParam = searchParam;
        requestMode = REQUEST_DEMAND_DATA_BY_SEARCH;
        super.exeuteMultiTasks();
    }

    /**
     * 获取国别数据
     */
    public void getCountryListData(){
        requestMode = REQUEST_DEMAND_COUNTRY_DATA;
        // Started with the no-dialog variant, unlike the list requests, which use
        // exeuteMultiTasks.
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * 按类别获取求购信息列表
     *
     * @param pageIndex       页号
     * @param pageSize        单页数据个数
     * @param categoryId      类别
     * @param requestCallback 接口回调
     */
    public <T> void getBuyDemandListDataByCategory(int pageIndex, int pageSize, int categoryId, RequestCallback<T> requestCallback) {
        ((BuyDemandModel)model).getBuyDemandListDataByCategory(pageIndex, pageSize, categoryId, requestCallback);
    }

    /**
     * 根据国别和引用状态获取求购信息列表
     *
     * @param pageIndex       页号
     * @param pageSize        单页数据个数
     * @param countryCode     国别code
     * @param quoteStatus     引用状态
     * @param approveStatus   是否逻辑验证
     * @param isPhoto         写真
     * @param isSample        是否有样本
     * @param isAttachment    是否有附件
     * @param requestCallback 回调接口
     */
    public <T> void getBuyDemandListDataByCountryAndQuote(int pageIndex, int pageSize, String countryCode, int quoteStatus, int approveStatus, boolean isPhoto, boolean isSample, boolean isAttachment, RequestCallback<T> requestCallback) {
        ((BuyDemandModel)model).getBuyDemandListDataByCountryAndQuote(pageIndex, pageSize, countryCode, quoteStatus, approveStatus, isPhoto, isSample, isAttachment, requestCallback);
    }


    /**
     * 使用关键字搜索
     *
     * @param pageIndex       页码
     * @param pageSize        单页面数据量
     * @param searchParam     搜索关键字
     * @param requestCallback 回调接口
     */
    public <T> void getBuyDemandListDataBySearch(int pageIndex, int pageSize, String searchParam, RequestCallback<T> requestCallback) {
        ((BuyDemandModel)model).getBuyDemandListDataBySearch(pageIndex, pageSize, searchParam, requestCallback);
    }


}
