/*
 * Drives a pending-order detail screen through three request modes that share fields. Mode -1
 * loads one order by id, REQUEST_MODE_CANCEL cancels it, and REQUEST_MODE_REGION_INFO turns the
 * order's country, province and city ids into English names. Loading chains into the region
 * lookup: for mode -1, updateView shows the order and then calls getCountryProvinceCityInfo with
 * its ids, which starts a second task run. The region step fills regionInfos in the background,
 * and updateView hands that same map to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGPendingDetailModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.view.IOrderMGPendingDetailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMGPendingDetailPresenter extends BasePresenter<IOrderMGPendingDetailView,OrderMGPendingDetailModel,String> {

    /**
     * Public mode codes, switched on together with -1 in both doInBackground and updateView.
     */
    public final static int REQUEST_MODE_CANCEL = 1001;
    public final static int REQUEST_MODE_REGION_INFO = 1002;

    private int id;
    private int countryId;
    private int provinceId;
    private int cityId;
    /**
     * Keyed by "country", "province" and "city". The map is cleared and refilled on each region
     * request and passed to the view as the same instance.
     */
    private Map<String,String> regionInfos;

    public OrderMGPendingDetailPresenter(IOrderMGPendingDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGPendingDetailModel(this,this);
        regionInfos = new HashMap<>();
    }

    @Override
    protected String doInBackground() {
        // Stays null for any mode not handled below.
        String result = null;
        switch (requestMode){
            case -1:
                result = model.obtainData(id);
                break;
            case REQUEST_MODE_CANCEL:
                result = model.cacelOrder(id);
                break;
            case REQUEST_MODE_REGION_INFO:
                regionInfos.clear();
                if(countryId != 0) {
                    //TODO 此处应该使用缓存，不适合获取网络数据
                    String countryString = model.getCountryListData();
                    List<CountryBean> countryBeans = ((ParseMultiCountryBean) model.parseCountryListData(countryString)).getDataList();
                    if(countryBeans!=null){
                        for(CountryBean bean:countryBeans){
                            if(bean.getId() == countryId){
                                regionInfos.put("country",bean.getRegionNameEn());
                            }
                        }
                    }

                }
                // Each level needs every level above it, since provinces are fetched per country
                // and cities per province. For example, country 3, province 0 and city 7 give only
                // a country name.
                if(countryId != 0 && provinceId != 0){
                    String provinceString = model.getProvinceListData(countryId);
                    List<CountryBean> provinceBeans = ((ParseMultiCountryBean) model.parseCountryListData(provinceString)).getDataList();
                    if(provinceBeans!=null){
                        for(CountryBean bean:provinceBeans){
                            // A matching id writes the name; if several entries match, the last
                            // one wins. If none matches, the key stays absent from the map.
                            if(bean.getId() == provinceId){
                                regionInfos.put("province",bean.getRegionNameEn());
                            }
                        }
                    }
                }
                if(countryId != 0 && provinceId != 0 && cityId != 0){
                    String cityString = model.getCityListData(provinceId);
                    List<CountryBean> cityBeans = ((ParseMultiCountryBean) model.parseCountryListData(cityString)).getDataList();
                    if(cityBeans!=null){
                        for(CountryBean bean:cityBeans){
                            if(bean.getId() == cityId){
                                regionInfos.put("city",bean.getRegionNameEn());
                            }
                        }
                    }
                }


                // This marker String is returned whatever was found. The names travel in
                // regionInfos, not in the result.
                result = "success";
        }
        return result;
    }

    @Override
    protected void updateView(String backgroundData) {
        switch (requestMode){
            case -1:
                OrderMGCommonBean bean = ((ParseSingleOrderGoodsBean) model.parseResultData(backgroundData)).getData();
                view.updateResultView(bean);
                // Starts the region request from inside the view step, which switches requestMode
                // to REQUEST_MODE_REGION_INFO before that run.
                getCountryProvinceCityInfo(bean.getCountryId(),bean.getProvinceId(),bean.getCityId());
                break;
                case REQUEST_MODE_CANCEL:
                    // The model judges success from the raw cancel response.
                    boolean isSuccess = model.isCancelSuccess(backgroundData);
                    view.toCancelResultPage(isSuccess);
                    break;
            case REQUEST_MODE_REGION_INFO:
                view.updateRegionData(regionInfos);
                break;
            default:break;
        }
    }

    public void obtainData(int id){
        this.requestMode = -1;
        this.id = id;
        super.exeuteMultiTasks();
    }

    public void cancelOrder(int id){
        this.requestMode = REQUEST_MODE_CANCEL;
        this.id = id;
        super.exeuteMultiTasks();
    }

    public void getCountryProvinceCityInfo(int countryId,int provinceId,int cityId){
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.requestMode = REQUEST_MODE_REGION_INFO;
        super.exeuteMultiTasks();
    }
}
