/*
 * Shows one pending order, identified by the id extra, and lets the user delete it or write to its
 * supplier. initData asks the presenter for the order. updateResultView fills the header fields,
 * address lines, total and item list, and keeps the bean in itemDataBean, which updateRegionData
 * and the contact action later read. Delete opens a yes/no dialog whose Yes button calls
 * presenter.cancelOrder. toCancelResultPage then either moves on to the result page, reporting
 * RESULT_OK, or shows a failure toast. Contact builds a subject and a text summary of the order
 * and passes them to ContactSupplierActivity.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderManagementPendingSubItemAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;
import com.garterex.toafrica.presenter.OrderMGPendingDetailPresenter;
import com.garterex.toafrica.view.IOrderMGPendingDetailView;

import java.util.Map;

public class OrderMGPendingDetailActivity extends BaseActivity<OrderMGPendingDetailPresenter> implements IOrderMGPendingDetailView, View.OnClickListener, DialogInterface.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_cancel;

    private TextView tv_orderNumber;
    private TextView tv_date;
    private TextView tv_userName;
    private TextView tv_addressStreet1;
    private TextView tv_addressStreet2;
    private TextView tv_addressCountry;
    private TextView tv_addressOthers;
    private TextView tv_teleNumber;
    private TextView tv_supplierName;
    private MyListView lv_orderItems;
    private TextView tv_total;

    /**
     * Order id from the starting intent; used both to load the order and to cancel it.
     */
    private int id;
    private OrderMGCommonBean itemDataBean;

    private TextView tv_contactSupplier;

    private AlertDialog ad_confirm;

    private String supplierUserName;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id becomes order 0.
        id = bundle.getInt("id");
        supplierUserName = bundle.getString("supplierUserName");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_management_pending_detail_activity);
        initTitleView();
        initDialog();

        tv_contactSupplier = (TextView) findViewById(R.id.tv_contact_supplier);
        tv_contactSupplier.setOnClickListener(this);

        tv_orderNumber = (TextView) findViewById(R.id.tv_order_number);
        tv_date = (TextView) findViewById(R.id.tv_order_date);
        tv_userName = (TextView) findViewById(R.id.tv_order_user_name);
        tv_addressStreet1 = (TextView) findViewById(R.id.tv_order_address_street_1);
        tv_addressStreet2 = (TextView) findViewById(R.id.tv_order_address_street_2);
        tv_addressOthers = (TextView) findViewById(R.id.tv_order_address_others);
        tv_addressCountry = (TextView) findViewById(R.id.tv_order_address_country);
        tv_teleNumber = (TextView) findViewById(R.id.tv_order_tele);
        tv_supplierName = (TextView) findViewById(R.id.tv_order_supplier);
        tv_total = (TextView) findViewById(R.id.tv_order_total);
        lv_orderItems = (MyListView) findViewById(R.id.lv_order_items);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only Yes is wired to this listener; No was given a null listener, so it just
                // dismisses the dialog.
                presenter.cancelOrder(id);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    private void initDialog() {
        // Built once and reused; it is shown when the title bar's right-hand text is tapped.
        if (ad_confirm == null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb
                    .setPositiveButton("Yes", this)
                    .setNegativeButton("No", null)
                    .setTitle("Delete order")
                    .setMessage("Are you sure to delete this order?");
            ad_confirm = adb.create();
        }
    }

    @Override
    protected void initTitleView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("Order Details");

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);

        // The title bar's right text view serves as the delete trigger; its click is handled in
        // onClick(View).
        tv_title_cancel = (TextView) findViewById(R.id.tv_title_right);
        tv_title_cancel.setText("Delete");
        tv_title_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new OrderMGPendingDetailPresenter(this, layoutInflater);
        presenter.obtainData(id);
    }

    @Override
    public void updateResultView(OrderMGCommonBean itemData) {
        itemDataBean = itemData;
        tv_orderNumber.setText(itemData.getOrderCode());
        tv_date.setText(itemData.getCreateTime());
        tv_userName.setText(itemData.getUserName());
        String[] address_list = itemData.getAddress().split(";");
        if (address_list.length > 0) {
            tv_addressStreet1.setText(address_list[0]);
        }
        if (address_list.length > 1) {
            tv_addressStreet2.setText(address_list[1]);
            tv_addressStreet2.setVisibility(View.VISIBLE);
        }
        // An empty or null telephone is shown as "-".
        if (TextUtils.isEmpty(itemData.getTelephone())) {
            tv_teleNumber.setText("-");
        } else {
            tv_teleNumber.setText(itemData.getTelephone());
        }
        tv_supplierName.setText(itemData.getSupplierUserName());
        tv_total.setText("$" + itemData.getOrderTotalAmount());

        // A new adapter is made for each result, backed by the order's item list.
        OrderManagementPendingSubItemAdapter subAdapter = new OrderManagementPendingSubItemAdapter(layoutInflater, itemData.getOrderItemList());
        lv_orderItems.setAdapter(subAdapter);
    }

    @Override
    public void updateRegionData(Map<String, String> regionInfos) {
        // Needs updateResultView to have run first, because the postcode is read from
        // itemDataBean.
        String cntry = regionInfos.get("country");
        String prov = regionInfos.get("province");
        String city = regionInfos.get("city");
        // The country gets its own line, which is hidden when the country is empty.
        if (!TextUtils.isEmpty(cntry)) {
            tv_addressCountry.setText(cntry);
            tv_addressCountry.setVisibility(View.VISIBLE);
        } else {
            tv_addressCountry.setVisibility(View.GONE);
        }
        // Joins city, province and postcode with commas, skipping empty parts, so "CityA", an
        // empty province and "12345" give "CityA,12345". If all three are empty, the line is
        // hidden.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city);
        }
        if (!TextUtils.isEmpty(prov)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
                stringBuilder.append(prov);
            } else {
                stringBuilder.append(prov);
            }
        }

        if (!TextUtils.isEmpty(itemDataBean.getPostCode())) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
                stringBuilder.append(itemDataBean.getPostCode());
            } else {
                stringBuilder.append(itemDataBean.getPostCode());
            }
        }
        if (stringBuilder.toString() != null && !stringBuilder.toString().isEmpty()) {
            tv_addressOthers.setText(stringBuilder.toString());
            tv_addressOthers.setVisibility(View.VISIBLE);
        } else {
            tv_addressOthers.setVisibility(View.GONE);
        }

    }

    @Override
    public void toCancelResultPage(boolean isCancelSuccess) {
        // On success, the result page opens with tag 1, RESULT_OK is set for whoever started this
        // screen for a result, and this screen closes. On failure the screen stays open.
        if (isCancelSuccess) {
            displayToast("Order is canceled successfully!");
            Intent intent = new Intent(this, OrderOperationResultPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 1);
            intent.putExtras(bundle);

            startActivity(intent);
            setResult(RESULT_OK);
            this.finish();
        } else {
            displayToast("Fail to delete order.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Back finishes directly rather than through titleBack.
                this.finish();
                break;
            case R.id.tv_title_right:
                ad_confirm.show();
                break;
            case R.id.tv_contact_supplier:
                // Ignored until updateResultView has stored the order, since every field below
                // comes from it.
                if (itemDataBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", itemDataBean.getOrderCode());
                bundle.putString("createTime", itemDataBean.getCreateTime());
                bundle.putString("supplierUserName", itemDataBean.getSupplierUserName());
                bundle.putInt("supplierUserId", itemDataBean.getSupplierUserId());
                StringBuilder stringBuilder = new StringBuilder();
                // The short subject line is the creation time followed by a fixed sentence.
                stringBuilder.append(itemDataBean.getCreateTime() + ",I have already placed orders, Please check!");
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append("Hi," + itemDataBean.getSupplierUserName() + " , I have already placed orders:\n\n");
                stringBuilder1.append("Order No.: " + itemDataBean.getOrderCode() + "\n\n");
                stringBuilder1.append("Submit Date: " + itemDataBean.getCreateTime() + "\n\n");
                stringBuilder1.append("Product: \n");
                // Items are numbered from 1. Each line total is rounded to two decimals by scaling
                // by 100, rounding and dividing by 100.0. Price 1.333 with quantity 3 gives about
                // 3.999, then 399.9, rounded to 400, shown as 4.0.
                for (int i = 0; i < itemDataBean.getOrderItemList().size(); ++i) {
                    OrderMGOrderItemBean _subItem = (OrderMGOrderItemBean) itemDataBean.getOrderItemList().get(i);
                    stringBuilder1.append((i + 1) + "." + _subItem.getGoodsName() + "\n  $" + _subItem.getGoodsPrice() + " x $" + _subItem.getQuantity() + " = $" + Math.round(_subItem.getGoodsPrice() * _subItem.getQuantity() * 100) / 100.0 + "\n\n");
                }
                stringBuilder1.append("Total:$" + itemDataBean.getOrderTotalAmount() + "\n\n");
                stringBuilder1.append("Please check!");
                // Subject and message travel as extras alongside the order code, creation time,
                // supplier name and supplier id.
                bundle.putString("subject", stringBuilder.toString());
                bundle.putString("message", stringBuilder1.toString());
                Intent intent = new Intent(this, ContactSupplierActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
