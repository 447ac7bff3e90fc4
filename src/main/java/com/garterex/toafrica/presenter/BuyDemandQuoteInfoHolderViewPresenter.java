/*
 * Loads the option lists for the quote-input pop-up windows. initPopupWindow sets the mode and
 * starts the task. doInBackground fills four lists from the model (order units, shipping terms,
 * currency units, payment terms) and returns the success marker. updateView then dismisses the
 * progress dialog and passes the four lists to the view in that order.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.model.BuyDemandQuoteInfoModel;
import com.garterex.toafrica.view.BuyDemandQuoteInfoHolderView;

import java.util.List;

/**
 * 求购引用入力包含信息Presenter
 */
public class BuyDemandQuoteInfoHolderViewPresenter extends BaseHolderPresenter<BuyDemandQuoteInfoHolderView, BuyDemandQuoteInfoModel, String> {
    private static final int REQUEST_MODE_GET_INIT_DATA = 1002;
    private static final String RESPONSE_RESULT_SUCCES = "success";

    private List<String> orderUnits;
    private List<String> shipTermsType;
    private List<String> currencyUnit;
    private List<String> paymentTerm;

    /**
     * 构造函数
     * @param baseHolderView
     * @param layoutInflater
     */
    public BuyDemandQuoteInfoHolderViewPresenter(BuyDemandQuoteInfoHolderView baseHolderView, LayoutInflater layoutInflater) {
        super(baseHolderView, layoutInflater);
        model = new BuyDemandQuoteInfoModel();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_GET_INIT_DATA:
                getPopupWindowData();
                return RESPONSE_RESULT_SUCCES;
            default:
                break;
        }

        return null;
    }

    private void getPopupWindowData() {
        // The four fields are written here and read in updateView, so for this mode they hold the
        // freshly loaded lists when the view is initialized.
        orderUnits = model.getOrderUnitData();
        shipTermsType = model.getShipTermsTypeData();
        currencyUnit = model.getCurrencyUnitData();
        paymentTerm = model.getPaymenTypeData();
    }

    @Override
    protected void updateView(String result) {
        // Checks only the mode, not the result string; for this mode doInBackground always returns
        // the success marker.
        if (requestMode == REQUEST_MODE_GET_INIT_DATA) {
            dismissProgressDialog();
            view.initPopupWindow(orderUnits, shipTermsType, currencyUnit, paymentTerm);
        }
    }

    public void initPopupWindow() {
        requestMode = REQUEST_MODE_GET_INIT_DATA;
        super.exeuteMultiTasks();
    }
}
