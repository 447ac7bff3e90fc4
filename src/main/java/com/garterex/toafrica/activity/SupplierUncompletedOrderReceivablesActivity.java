/*
 * Lists the payment receivables for one order and lets the supplier confirm one of them through a
 * Yes/Cancel dialog. initInfo reads the order code from the intent, initView sets the layout and
 * binds the views, and initData creates the presenter and requests the list. The presenter answers
 * through the onSuccess and onFail callbacks. Tapping a row's confirm option stores that row's
 * bean and opens the dialog. Yes sends the stored bean to the presenter; a successful confirmation
 * sets isConfirm and reloads the list. toBootModeActivityResult returns isConfirm to the caller as
 * the result extra.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierOrderReceivableAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderReceivablesPresenter;
import com.garterex.toafrica.view.ISupplierUncompletedOrderReceivablesView;

import java.io.IOException;
import java.util.List;

public class SupplierUncompletedOrderReceivablesActivity extends BaseFragmentActivity<SupplierUncompletedOrderReceivablesPresenter> implements ISupplierUncompletedOrderReceivablesView, SupplierOrderReceivableAdapter.OnOptionListener {

    /**
     * These keys are public and static so callers use the same names when they build the start
     * intent and read the result.
     */
    public static String BUNDLE_KEY_ORDER_CODE = "bundle_key_order_code";
    public static String BUNDLE_KEY_RECEIVABLES_OPERAION = "bundle_key_receivables_operation";

    @BindView(R.id.iv_title_back)
    protected ImageView mIvBack;
    @BindView(R.id.tv_title_name)
    protected TextView mTvTitle;
    @BindView(R.id.lv_recevables_list)
    protected ListView mLvReceivables;

    private AlertDialog mAdConfirm;
    private SupplierOrderReceivableAdapter mAdapter;

    /**
     * Starts false and is set only after the presenter reports a successful confirmation, so the
     * result tells the caller whether anything was confirmed.
     */
    private boolean isConfirm;
    private String orderCode;
    /**
     * Set by onConfirm just before the dialog opens. It is what the Yes button sends, so it always
     * refers to the most recently tapped row.
     */
    private OrderPaymentReceivableBean dataBean;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        bootModeActivity = bundle.getString("BootModeActivityKey");
        orderCode = bundle.getString(BUNDLE_KEY_ORDER_CODE);
    }

    @Override
    protected void initTitleView() {
        this.mTvTitle.setText("Receivables");
    }

    @Override
    protected void initView() {
        super.initView();
        // The content must be set before ButterKnife binds, and initTitleView uses mTvTitle, which
        // only the bind sets.
        setContentView(R.layout.supplier_uncompleted_order_receivable_list_activity);
        // 获取根视图
        getWindow().getDecorView().findViewById(android.R.id.content);
        ButterKnife.bind(SupplierUncompletedOrderReceivablesActivity.this);
        initTitleView();
    }

    @Override
    protected void initView2(Bundle paramBundle) {
        super.initView2(paramBundle);
    }

    @Override
    protected void initData() {
        // The presenter is created here, not earlier, so every presenter call (including the ones
        // from the dialog and the callbacks) depends on initData having run first.
        presenter = new SupplierUncompletedOrderReceivablesPresenter(this, layoutInflater);
        presenter.getPaymentReceivables(orderCode);
    }

    @Override
    public void displayConfirmAlertDialog() {
        if(mAdConfirm != null) {
            if(!mAdConfirm.isShowing()) {
                mAdConfirm.show();
            } else {
                mAdConfirm.dismiss();
            }
        } else {
            mAdConfirm = newConfirmAlertDialog("Did you check the order information?");
            mAdConfirm.show();
        }
    }

    public AlertDialog newConfirmAlertDialog(String paramString) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage(paramString);
        // Both buttons report to this activity's onClick, which tells them apart by the which
        // code.
        localBuilder.setPositiveButton("Yes", this);
        localBuilder.setNegativeButton("Cancel", this);
        return localBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // The identity check limits the action to the confirm dialog, in case another
                // dialog also uses this activity as its listener.
                if (dialogInterface == mAdConfirm) {
                    // Sends the bean stored by onConfirm. The list is refreshed only when the
                    // presenter reports success.
                    presenter.confirmPaymentReceivables(dataBean);
                    displayConfirmAlertDialog();
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if (dialogInterface == mAdConfirm) {
                    displayConfirmAlertDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent localIntent = getIntent();
        Bundle bundle = new Bundle();
        // The result extra carries isConfirm under the receivables-operation key; it is false
        // unless a confirmation succeeded.
        bundle.putBoolean(BUNDLE_KEY_RECEIVABLES_OPERAION, isConfirm);
        localIntent.putExtras(bundle);
        // The intent is the one that started this screen, so the caller gets back its original
        // extras together with the flag.
        setResult(7992, localIntent);
    }

    @Override
    @OnClick({R.id.iv_title_back})
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSuccessUpdatePaymentReceivableList(List<OrderPaymentReceivableBean> list) {
        // The first result creates the adapter with this activity as the row-option listener.
        // Later results swap in the new list and notify, which keeps the same adapter on the list
        // view.
        if (mAdapter == null) {
            mAdapter = new SupplierOrderReceivableAdapter(layoutInflater, list, this);
            mLvReceivables.setAdapter(mAdapter);
        } else {
            mAdapter.listData = list;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailToUpdatePaymentReceivableList(String type, IOException ex) {
        displayToast("Get payment receivable info failed.");
    }

    @Override
    public void onSuccessComfirmPaymentReceivable(BaseResultBean bean) {
        // The flag is set before the reload so the result reflects the confirmation even if the
        // reload then fails.
        isConfirm = true;
        presenter.getPaymentReceivables(orderCode);
    }

    @Override
    public void onFailToComfirmPaymentReceivable(String type, IOException ex) {
        displayToast("Confirm payment receivable failed.");
    }

    @Override
    public void onConfirm(int position) {
        // Reads the row from the list view's adapter at the tapped position; this is the same
        // adapter that onSuccessUpdatePaymentReceivableList installs.
        dataBean = (OrderPaymentReceivableBean) mLvReceivables.getAdapter().getItem(position);
        displayConfirmAlertDialog();
    }

    @Override
    public void loginResult(Object mLoginResultBean) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int val) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }
}
