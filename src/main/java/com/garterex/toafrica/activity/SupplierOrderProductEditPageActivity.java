/*
 * Lets a supplier edit an order's product list and its total price and fee, then returns them to
 * the caller. initView sets the layout, binds the views, and loads the list and totals from the
 * intent into a list adapter and two text fields. The four-argument updateEditData recomputes the
 * total price from the items. Save sends back the list and whatever the two fields hold with
 * RESULT_CODE_DEIT_SAVE, then finishes.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierEditProductListAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierOrderProductEditPresneter;
import com.garterex.toafrica.view.ISupplierOrderProductEditView;

import java.util.ArrayList;

public class SupplierOrderProductEditPageActivity extends BaseFragmentActivity<SupplierOrderProductEditPresneter> implements ISupplierOrderProductEditView {

    private static final String TAG = SupplierOrderProductEditPageActivity.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    @BindView(R.id.tv_title_name)
    protected TextView mTvTitleName;

    @BindView(R.id.et_total_product_price)
    protected EditText mEtProductPrice;

    @BindView(R.id.et_total_product_fee)
    protected EditText mEtProductFee;


    @BindView(R.id.ll_supplier_order_products)
    protected LinearLayout mLlEditProducts;
    @BindView(R.id.lv_supplier_order_products)
    protected MyListView mLvEditProducts;


    /**
     * Request code for launching this screen and result codes for its answer; only
     * RESULT_CODE_DEIT_SAVE is set in this class.
     */
    public static final int REQUEST_CODE_EDIT_PRODUCTS = 101;
    public static final int RESULT_CODE_DEIT_SAVE = 201;
    public static final int RESULT_CODE_DEIT_NOT_SAVE = 202;

    /**
     * Keys for the product list and totals, used both in the incoming intent and in the result.
     */
    public static final String BUNDLE_KEY_EDIT_PRODUCTS = "key_products_edit";
    public static final String BUNDLE_KEY_TOTAL_PRICE = "key_products_price";
    public static final String BUNDLE_KEY_TOTAL_FEE = "key_products_fee";


    /**
     * The list the adapter is built over, and the same list sent back on save.
     */
    private ArrayList<OrderDetailBean.ItemBean> editProductItems;

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Modify Products");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.supplier_received_order_product_edit_activity);
        ButterKnife.bind(this);

        // initInfo is empty; the data is read in initProductsEditInfo, which needs the bound views
        // and so comes after bind.
        initInfo();
        initTitleView();
        initProductsEditInfo();
    }

    @Override
    public void initProductsEditInfo() {
        // With no such extra the list is null; the else branch then only logs and leaves the total
        // fields untouched.
        editProductItems = getIntent().getParcelableArrayListExtra(BUNDLE_KEY_EDIT_PRODUCTS);
        totalPrice = getIntent().getStringExtra(BUNDLE_KEY_TOTAL_PRICE);
        totalFee = getIntent().getStringExtra(BUNDLE_KEY_TOTAL_FEE);

        logUtils.logD("initProductsEditInfo : edit product items : " + editProductItems);

        if (editProductItems != null) {
            // The adapter is created once; a later call only notifies it of changes.
            if (adapter == null) {
                adapter = new SupplierEditProductListAdapter(layoutInflater, editProductItems, this);
                mLvEditProducts.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            mEtProductPrice.setText(totalPrice);
            mEtProductFee.setText(totalFee);
        } else {
            logUtils.logD("edit product items is null.");
        }
    }

    private SupplierEditProductListAdapter adapter;
    private String totalPrice;
    private String totalFee;

    /**
     * Ignores its arguments and sums goodsPrice times quantity over every item. For example, items
     * at 10.5 x 2 and 3 x 4 give 33.0, shown as "33.0". The fee field is left unchanged, and a
     * null or non-numeric price or quantity makes parseDouble throw.
     */
    @Override
    public void updateEditData(String newPrice, String newQuantity, String weigth, String volume) {
        double count = 0;
        for (OrderDetailBean.ItemBean itemBean : editProductItems) {
            double price = Double.parseDouble(itemBean.getGoodsPrice());
            double quantity = Double.parseDouble(itemBean.getQuantity());
            count += price * quantity;
        }
        totalPrice = Double.toString(count);
        mEtProductPrice.setText(totalPrice);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderProductEditPresneter(this, layoutInflater);
    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int page) {

    }

    @Override
    @OnClick(R.id.iv_title_back)
    public void onBack() {
        // Leaves without calling setResult in this class.
        onBackPressed();
    }

    @Override
    @OnClick(R.id.tv_products_edit_save)
    public void onSave() {
        updateEditData();
    }

    /**
     * Uses the field texts as they stand, so a hand-edited total overrides the one computed by the
     * four-argument updateEditData. editProductItems must not be null, because the log line
     * dereferences it.
     */
    private void updateEditData() {
        logUtils.logD("updateEditData : " + editProductItems.toString());
        totalPrice = mEtProductPrice.getText().toString();
        totalFee = mEtProductFee.getText().toString();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(BUNDLE_KEY_EDIT_PRODUCTS, editProductItems);

        intent.putExtra(BUNDLE_KEY_TOTAL_PRICE, totalPrice);
        intent.putExtra(BUNDLE_KEY_TOTAL_FEE, totalFee);

        setResult(RESULT_CODE_DEIT_SAVE, intent);
        finish();

    }


}
