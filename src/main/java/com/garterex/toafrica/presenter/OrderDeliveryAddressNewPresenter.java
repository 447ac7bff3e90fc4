/*
 * Adds or edits a delivery address and looks up regions. addDeliveryAddress and
 * modifyDeliveryAddress copy sixteen address fields into presenter fields, and modify also copies
 * the record id. obtainRegionData stores a parent region id. Each of the three sets its own
 * request code before starting the base task. doInBackground switches on that code to call the
 * matching model method, and updateView parses the reply with the matching parser. It then routes
 * the result to the view's add, modify or region callback.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDeliveryAddressNewModel;
import com.garterex.toafrica.view.IOrderDeliveryAddressNewView;

public class OrderDeliveryAddressNewPresenter extends BasePresenter<IOrderDeliveryAddressNewView, OrderDeliveryAddressNewModel, String> {
    /**
     * The three codes are distinct so one switch can tell the requests apart. Any other
     * requestMode makes doInBackground return null and updateView do nothing.
     */
    private static final int REQUEST_MODE_ADD = 100;
    private static final int REQUEST_MODE_MODIFY = 101;
    private static final int REQUEST_MODE_REGION = 102;
    /**
     * These fields carry the last call's arguments from the public method to doInBackground. Add
     * and modify share them, and only the modify branch reads id.
     */
    private String cityId;
    private String id;
    private String provinceName;
    private String countryId;
    private String provinceId;
    private String countryName;
    private String cityName;
    private String phoneNo;
    private String address;
    private String phonePrefix;
    private String mobile;
    private String countryCode;
    private String postCode;
    private String consignee;
    private String phoneArea;
    private String userId;
    private String userName;
    /**
     * Parent region id for the region lookup, stored by obtainRegionData and read only in the
     * region branch.
     */
    private int parentID;
    public OrderDeliveryAddressNewPresenter(IOrderDeliveryAddressNewView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderDeliveryAddressNewModel(this, this);
    }

    /**
     * Asks for the regions under parentID; the reply goes through model.parseCountryResultData to
     * the view's obtainRegionDataResult.
     */
    public void obtainRegionData(int parentID) {
        requestMode = REQUEST_MODE_REGION;
        this.parentID = parentID;
        super.exeuteMultiTasks();
    }

    /**
     * Every argument is copied as given, with no checks here, so empty or null strings reach the
     * model unchanged.
     */
    public void addDeliveryAddress(String userId, String userName, String consignee, String phonePrefix, String phoneArea, String phoneNo,
                                   String mobile, String postCode, String address, String countryCode, String countryName,
                                   String countryId, String provinceName, String provinceId, String cityName, String cityId) {
        requestMode = REQUEST_MODE_ADD;
        this.userId=userId;
        this.userName=userName;
        this.consignee = consignee;
        this.phonePrefix = phonePrefix;
        this.phoneArea = phoneArea;
        this.phoneNo = phoneNo;
        this.mobile = mobile;
        this.postCode = postCode;
        this.address = address;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryId = countryId;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        super.exeuteMultiTasks();
    }

    /**
     * Takes the same sixteen fields as add, plus id, which selects the address to change. All
     * fields are resent, not only the edited ones.
     */
    public void modifyDeliveryAddress(String userId, String userName, String consignee, String phonePrefix, String phoneArea, String phoneNo,
                                      String mobile, String postCode, String address, String countryCode, String countryName,
                                      String countryId, String provinceName, String provinceId, String cityName, String cityId, String id) {
        requestMode = REQUEST_MODE_MODIFY;
        this.userId=userId;
        this.userName=userName;
        this.consignee = consignee;
        this.phonePrefix = phonePrefix;
        this.phoneArea = phoneArea;
        this.phoneNo = phoneNo;
        this.mobile = mobile;
        this.postCode = postCode;
        this.address = address;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryId = countryId;
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        this.id = id;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // All sixteen arguments are Strings, so their order here must match the model's
                // parameter list. A swap would still compile.
                jsonContent = model.addDeliveryAddress(userId, userName, consignee, phonePrefix, phoneArea, phoneNo,
                        mobile, postCode, address, countryCode, countryName, countryId, provinceName,
                        provinceId, cityName, cityId);
                Log.d("sss","result------"+jsonContent);
                break;
            case REQUEST_MODE_MODIFY:
                jsonContent = model.modifyDeliveryAddress(userId, userName, consignee, phonePrefix, phoneArea, phoneNo,
                        mobile, postCode, address, countryCode, countryName, countryId, provinceName,
                        provinceId, cityName, cityId, id);
                break;
            case REQUEST_MODE_REGION:
                jsonContent = model.obtainRegionData(parentID);
                break;
        }
        return jsonContent;
    }
    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // Add and modify replies go through separate parse methods, but both are cast to
                // BaseResultBean before reaching the view.
                BaseResultBean addResult = (BaseResultBean) model.parseResultAddDeliveryAddressData(backgroundResult);
                view.addDeliveryAddressResult(addResult);
                break;
            case REQUEST_MODE_MODIFY:
                BaseResultBean modifyResult = (BaseResultBean) model.parseResultModifyDeliveryAddressData(backgroundResult);
                view.modifyDeliveryAddressResult(modifyResult);
                break;
            case REQUEST_MODE_REGION:
                // Region replies use parseCountryResultData and go to the view without a cast.
                view.obtainRegionDataResult(model.parseCountryResultData(backgroundResult));
                break;

        }
    }
}
