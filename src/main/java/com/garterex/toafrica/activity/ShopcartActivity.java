/*
 * Shows the user's cart, reloaded through ShopcartPresenter each time the screen resumes.
 * shopcartResult groups the returned lines into shops, a list shared with ShopcartListAdapter,
 * stores the line count in the shared preferences and recomputes totals. The adapter calls back
 * here to recompute the total, sync the select-all box and send quantity edits. isEditStatus
 * switches the bottom button between checkout and delete. Checkout sends a per-shop selection of
 * the checked lines, each priced at its tier price.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ShopcartListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.PriceRangeBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.presenter.ShopcartPresenter;
import com.garterex.toafrica.view.IShopcartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shopping cart: the goods grouped per shop, each with a check box, its tier price and its
 * quantity (editable per line). The checked goods and their total are shown at the bottom and go
 * to the order form on checkout. In edit mode the checked goods can be deleted instead.
 */
public class ShopcartActivity extends BaseActivity<ShopcartPresenter> implements IShopcartView,
        ShopcartListAdapter.editShopcartGoodsQuantity {

    /**
     * The whole cart is loaded as one page.
     */
    private static final int CART_PAGE_SIZE = 200;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_right;
    private ListView lv_shopcart;
    private CheckBox cb_shopcart_select_all;
    private TextView tv_shopcart_total;
    private Button bt_shopcart_checkout;

    private ShopcartListAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private final List<ShopcartListBean> shops = new ArrayList<ShopcartListBean>();
    /**
     * Toggled by the title's right button and reset to false after a successful delete.
     */
    private boolean isEditStatus;

    @Override
    protected void initInfo() {
        initSharedPreferences();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.shopcart_activity);
        initTitleView();
        lv_shopcart = (ListView) findViewById(R.id.lv_shopcart);
        // The empty view appears while the list has no shops.
        lv_shopcart.setEmptyView(findViewById(R.id.tv_shopcart_empty));
        cb_shopcart_select_all = (CheckBox) findViewById(R.id.cb_shopcart_select_all);
        tv_shopcart_total = (TextView) findViewById(R.id.tv_shopcart_total);
        bt_shopcart_checkout = (Button) findViewById(R.id.bt_shopcart_checkout);
        cb_shopcart_select_all.setOnClickListener(this);
        bt_shopcart_checkout.setOnClickListener(this);
        adapter = new ShopcartListAdapter(layoutInflater, shops, this, edit, sharedPreferences);
        lv_shopcart.setAdapter(adapter);
        // Applies the starting non-edit state: the edit label, a visible total and the checkout
        // label.
        showEditStatus();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        iv_title_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv_title_name.setText(R.string.shopcart_title);
    }

    @Override
    protected void initData() {
        presenter = new ShopcartPresenter(this, layoutInflater);
    }

    /**
     * The cart is reloaded whenever the screen shows, e.g. after an order was placed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCart();
    }

    private void loadCart() {
        // Without a login nothing is requested and the list keeps what it shows.
        if (isLogin()) {
            presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", null, 1, CART_PAGE_SIZE);
        }
    }

    @Override
    public void shopcartResult(ParseMultiShopcartBean data) {
        // A missing answer only shows a failure toast; the current list stays.
        if (data == null || data.getDataList() == null) {
            displayToastGetDataFailure();
            return;
        }
        // Lines come shop by shop; each shop becomes one group, in the order first seen.
        Map<String, ShopcartListBean> groups = new LinkedHashMap<String, ShopcartListBean>();
        for (ShopcartBean goods : data.getDataList()) {
            // Keying by supplier and shop name keeps two shops of the same name apart. Lines from
            // supplier 7, then 9, then 7 again make two groups: supplier 7's first, holding its
            // two lines.
            String key = goods.getSupplierUserId() + "/" + goods.getShopName();
            ShopcartListBean group = groups.get(key);
            if (group == null) {
                group = new ShopcartListBean();
                group.setShopname(goods.getShopName());
                groups.put(key, group);
            }
            group.getGoodsList().add(goods);
        }
        shops.clear();
        shops.addAll(groups.values());
        // The stored count is the number of lines, not the sum of their quantities.
        edit.putInt("cartCount", data.getDataList().size());
        edit.commit();
        adapter.notifyDataSetChanged();
        // Totals and the select-all box are refreshed for the new lines.
        calculateGoodsQuantityPrice();
        changeShopcartSel();
    }

    /**
     * The unit price shown for a line: the price of the tier its quantity falls in (the last
     * matching tier; a max below the min means "min and more"), the first tier when none matches,
     * or the SKU price when the goods have no tiers.
     */
    private static double adjustedPrice(ShopcartBean goods) {
        List<PriceRangeBean> ranges = goods.getPriceRanges();
        if (ranges == null || ranges.isEmpty()) {
            return goods.getSkuPrice();
        }
        int quantity = goods.getGoodsQuantity();
        // Starting at 0 makes the first tier the fallback when no tier matches.
        int match = 0;
        for (int i = 0; i < ranges.size(); i++) {
            PriceRangeBean range = ranges.get(i);
            // Tiers 1 to 9 at 5.0, 10 to 49 at 4.5 and 50 with max 0 at 4.0: a quantity of 60
            // matches only the last, giving 4.0, and a quantity of 0 matches none, giving 5.0. A
            // tier whose max equals its min never matches.
            if ((range.getMaxNum() > range.getMinNum() && quantity >= range.getMinNum() && quantity <= range.getMaxNum())
                    || (range.getMaxNum() < range.getMinNum() && quantity >= range.getMinNum())) {
                // A later matching tier replaces an earlier one.
                match = i;
            }
        }
        return ranges.get(match).getPrice();
    }

    @Override
    public void calculateGoodsQuantityPrice() {
        // Sums quantity times tier price over checked lines in every shop; count counts lines, not
        // units.
        double total = 0;
        int count = 0;
        for (ShopcartListBean shop : shops) {
            for (ShopcartBean goods : shop.getGoodsList()) {
                if (goods.isChecked()) {
                    count++;
                    total += goods.getGoodsQuantity() * adjustedPrice(goods);
                }
            }
        }
        // The total is rounded half up to two places and printed without an exponent, e.g. 3 × 4.5
        // gives "13.50".
        tv_shopcart_total.setText(getString(R.string.shopcart_total,
                new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        // The same button reads delete in edit mode and checkout otherwise, each with the checked
        // line count.
        bt_shopcart_checkout.setText(getString(isEditStatus ? R.string.shopcart_delete : R.string.shopcart_checkout, count));
    }

    @Override
    public void editGoodsQuantity(int id, int goodsQuantity) {
        // The answer arrives in editGoodsQuantityResult.
        presenter.editGoodsQuantity(id, goodsQuantity);
    }

    /**
     * "Select all" is checked while every shop is.
     */
    @Override
    public void changeShopcartSel() {
        // An empty cart leaves the select-all box unchecked.
        boolean all = !shops.isEmpty();
        for (ShopcartListBean shop : shops) {
            if (!shop.isSelect()) {
                all = false;
                break;
            }
        }
        cb_shopcart_select_all.setChecked(all);
    }

    @Override
    public void editGoodsQuantityResult(BaseResultBean ret) {
        // Only a result code of 1 counts as saved.
        if (ret != null && ret.getCode() == 1) {
            displayToast(R.string.shopcart_list_toast_editquantity_succes);
        } else {
            displayToast(R.string.shopcart_list_toast_editquantity_failure);
        }
    }

    @Override
    public void editDeleteShopcartGoodsResult(BaseResultBean response) {
        if (response != null && response.getCode() == 1) {
            displayToast(R.string.shopcart_toast_delete_success);
            // Back to the list with the remaining goods.
            isEditStatus = false;
            showEditStatus();
            loadCart();
        } else {
            displayToast(R.string.shopcart_toast_delete_failure);
        }
    }

    private void showEditStatus() {
        // The adapter redraws for the mode; INVISIBLE hides the total but keeps its space in the
        // bottom bar.
        adapter.setEditStatus(isEditStatus);
        adapter.notifyDataSetChanged();
        tv_title_right.setText(isEditStatus ? R.string.shopcart_title_right_done : R.string.shopcart_title_right_edit);
        tv_shopcart_total.setVisibility(isEditStatus ? View.INVISIBLE : View.VISIBLE);
        calculateGoodsQuantityPrice();
    }

    /**
     * The checked goods, grouped per shop as the cart shows them.
     */
    private ArrayList<ShopcartListBean> getCheckedGoods() {
        // New group objects are built, but the goods in them are the same objects the cart holds.
        ArrayList<ShopcartListBean> checked = new ArrayList<ShopcartListBean>();
        for (ShopcartListBean shop : shops) {
            ShopcartListBean group = new ShopcartListBean();
            group.setShopname(shop.getShopname());
            for (ShopcartBean goods : shop.getGoodsList()) {
                if (goods.isChecked()) {
                    group.getGoodsList().add(goods);
                }
            }
            if (group.getGoodsListSize() > 0) {
                // Each returned group is marked selected and holds only checked lines; shops with
                // none checked are left out.
                group.setSelect(true);
                checked.add(group);
            }
        }
        return checked;
    }

    private void checkout() {
        ArrayList<ShopcartListBean> checked = getCheckedGoods();
        if (checked.isEmpty()) {
            displayToast(R.string.shopcart_toast_choose);
            return;
        }
        // The order is priced as the cart shows it: at the tier price of each quantity.
        for (ShopcartListBean shop : checked) {
            for (ShopcartBean goods : shop.getGoodsList()) {
                // Writes the tier price into skuPrice, and because the lines are shared the cart's
                // own lines carry it too.
                goods.setSkuPrice(adjustedPrice(goods));
            }
        }
        Bundle bundle = new Bundle();
        // The groups travel as a serializable ArrayList.
        bundle.putSerializable(OrderSubmitActivity.LIST_GOODS, checked);
        bundle.putBoolean(OrderSubmitActivity.ORDER_SUBMIT_TYPE, true);
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void deleteChecked() {
        // The checked line ids are joined by commas, e.g. "12,15,20".
        StringBuilder ids = new StringBuilder();
        for (ShopcartListBean shop : getCheckedGoods()) {
            for (ShopcartBean goods : shop.getGoodsList()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(goods.getId());
            }
        }
        // With nothing checked no request is sent.
        if (ids.length() == 0) {
            displayToast(R.string.shopcart_toast_choose);
            return;
        }
        presenter.deleteShopcartGoods(ids.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.tv_title_right:
                // The title's right button flips between edit and normal mode.
                isEditStatus = !isEditStatus;
                showEditStatus();
                break;
            case R.id.cb_shopcart_select_all:
                // The adapter applies the box's new state to every shop, and changeShopcartSel
                // then re-syncs the box from the shops.
                adapter.setSelectStatus(cb_shopcart_select_all.isChecked());
                changeShopcartSel();
                break;
            case R.id.bt_shopcart_checkout:
                // In edit mode the bottom button deletes instead of checking out.
                if (isEditStatus) {
                    deleteChecked();
                } else {
                    checkout();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
