/*
 * Backs the buy-lead posting holder with two jobs. For the dropdown choices, initPopupWindow sets
 * requestMode and starts the base task. Its doInBackground fills the order-unit, shipping-term and
 * currency lists from the model, and its updateView hands all three lists to the view. For the
 * phone's country code, a chain of lookups runs on the download pool and each stage posts its
 * result back to the main thread: first from the phone through the given context, then from the
 * logged-in account, then a third stage. requestMode and the three lists are shared fields, so
 * each must be set before the later step reads it.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.BuyLeadsPostHolderModel;
import com.garterex.toafrica.view.BuyLeadsPostHolderView;

import java.util.List;

public class BuyLeadsPostHolderPresenter extends BaseHolderPresenter<BuyLeadsPostHolderView, BuyLeadsPostHolderModel, String> {
    /**
     * Non-null marker that the dropdown load returns; the lists themselves travel in fields, not
     * in this string.
     */
    public static final String RESPONSE_RESULT_SUCCES = "success";
    /**
     * requestMode value for the dropdown load; both doInBackground and updateView switch on it.
     */
    public static final int REQUEST_MODE_GET_INIT_UNIT_DATA = 10001;

    private BuyLeadsPostHolderView holderView;
    /**
     * Filled by getPopupWindowData during the background step and read by updateView; all three
     * stay null until the first load has run.
     */
    private List<String> orderUnits, shipTermsType, currencyUnit;
    private static final String TAG = BuyLeadsPostHolderPresenter.class.getSimpleName();

    public BuyLeadsPostHolderPresenter(BuyLeadsPostHolderView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        model = new BuyLeadsPostHolderModel();
        holderView = view;
    }

    public View getContentView(){
        return view.getContentView();
    }

    @Override
    protected String doInBackground() {
        String result = null;

        // Any other mode leaves the result null.
        switch (requestMode){
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                getPopupWindowData();
                result = RESPONSE_RESULT_SUCCES;
                break;
            default:
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode){
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                // Closes the progress dialog before the lists reach the view.
                dismissProgressDialog();
                view.initPopupWindow(orderUnits, shipTermsType, currencyUnit);
                break;
        }
    }

    /**
     * 获取下拉框数据
     */
    private void getPopupWindowData(){
        // Called only from doInBackground, so these fields are written off the main thread and
        // read later in updateView.
        orderUnits = ((BuyLeadsPostHolderModel)model).getOrderUnitData();
        shipTermsType = ((BuyLeadsPostHolderModel)model).getShipTermsTypeData();
        currencyUnit = ((BuyLeadsPostHolderModel)model).getCurrencyUnitData();
    }

    /**
     * 初始化下拉框
     */
    public void initPopupWindow() {
        // Set before the task starts, because both task steps pick their branch from requestMode.
        requestMode = REQUEST_MODE_GET_INIT_UNIT_DATA;
        exeuteMultiTasks();
    }

    /**
     * 获取电话所属国家号码
     * @param context
     */
    public void getCurrentCountryCode(final Context context){
        // The lookup itself runs on the download pool; only the view update is posted back to the
        // main thread.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the country info through the caller's context; the first entry is the
                // value checked below.
                final String[] resultCountryInfo = ((BuyLeadsPostHolderModel)model).getCountryCodeByPhone(context);

                UIUtils.postTask(new Runnable() {//更新view操作放在主线程中进行
                    @Override
                    public void run() {
                        // A null or empty result (no country for the SIM) falls through to the
                        // account-based lookup rather than updating the view.
                        if (resultCountryInfo != null && resultCountryInfo.length > 0 && !TextUtils.isEmpty(resultCountryInfo[0])){
                            Log.d(TAG, "getCurrentCountryCode : " + resultCountryInfo[0]);
                            ((BuyLeadsPostHolderView)view).updateCountryCode(resultCountryInfo);
                        }else{//电话所属国家没有找到
                            Log.d(TAG, "getCurrentCountryCode : --> 2 ");
                            getCurrentCountryCode2();//执行下面国家码识别逻辑
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Second stage: looks the country up from the logged-in account, again off the main thread.
     */
    private void getCurrentCountryCode2(){//通过登陆账号 确定国别
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String[] resultCountryInfo = ((BuyLeadsPostHolderModel)model).getCountryCodeByUserInfo();

                UIUtils.postTask(new Runnable() {//更新view操作放在主线程中进行
                    @Override
                    public void run() {
                        // Looser than the first stage: an array whose first entry is empty still
                        // updates the view, and only null or a zero-length array moves on to the
                        // third stage.
                        if (resultCountryInfo != null && resultCountryInfo.length > 0){
                            Log.d(TAG, "getCurrentCountryCode2 : " + resultCountryInfo[0]);
                            ((BuyLeadsPostHolderView)view).updateCountryCode(resultCountryInfo);
                        }else{
                            Log.d(TAG, "getCurrentCountryCode2 : --> 3 ");
                            getCurrentCountryCode3();//执行下面国家码识别逻辑
                        }
                    }
                }, 0);
            }
        });
    }

    private void getCurrentCountryCode3(){

        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }
}
