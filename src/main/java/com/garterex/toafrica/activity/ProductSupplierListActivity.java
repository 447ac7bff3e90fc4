/*
 * Shows the supplier's products in four status lists, each held by a
 * SupplierProductManagementFragment that is switched in by its status number. Three tabs and a
 * four-row popup both pick a list. The fragments report their counts back through updateAllInfo
 * and updateInfo. Those counts are stored per status and shown on the tabs and in the popup. The
 * popup must exist before the fragments, since every count update writes to it.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SupplierProductManagementFragment;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomTabGroup;
import com.garterex.toafrica.presenter.SupplierOrderPresenter;
import com.garterex.toafrica.view.ISupplierOrderView;
import com.garterex.toafrica.view.TabOptionProductPopupWindowFactory;

/**
 * The supplier's own products by status: on sale, waiting for approval, off shelf and approval not
 * passed, one list each with its count. The first three are tabs; the "more" popup lists all four
 * with their counts and also reaches the fourth.
 */
public class ProductSupplierListActivity extends BaseFragmentActivity<SupplierOrderPresenter> implements
        ISupplierOrderView {

    /**
     * The status numbers serve as fragment keys once turned to strings, as tab indexes for the
     * first three, and as indexes into counts.
     */
    public static final int TAG_FRAGMENT_ON_SALE = 0;
    public static final int TAG_FRAGMENT_APPLY = 1;
    public static final int TAG_FRAGMENT_OFF_SHELF = 2;
    public static final int TAG_FRAGMENT_NO_PASS = 3;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ImageView iv_product_more;
    private CustomTabGroup tg_product_tabs;
    /**
     * Created in initPopup. showCounts and the popup clicks rely on it being non-null from then
     * on.
     */
    private TabOptionProductPopupWindowFactory.TabOptionPopupWindow pwStatus;

    /**
     * Product counts per status, in tag order.
     */
    private final int[] counts = new int[4];

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.product_supplier_list_activity);
        tg_product_tabs = (CustomTabGroup) findViewById(R.id.tg_product_tabs);
        iv_product_more = (ImageView) findViewById(R.id.iv_product_more);
        iv_product_more.setOnClickListener(this);
        initTitleView();
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
        // The popup exists before the fragments, which report their counts to it.
        initPopup();
        initFragmentView(savedInstanceState);
        initTabs();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.product_supplier_list_title);
    }

    @Override
    protected void initData() {
        // The presenter gets no view callbacks. The counts come from the fragments instead.
        presenter = new SupplierOrderPresenter(this, layoutInflater);
    }

    @Override
    public void initFragmentView(Bundle savedInstanceState) {
        // All four fragments are created up front, keyed "0" to "3", so switching never has to
        // build one.
        for (int type = TAG_FRAGMENT_ON_SALE; type <= TAG_FRAGMENT_NO_PASS; type++) {
            SupplierProductManagementFragment fragment = SupplierProductManagementFragment.newInstance(type);
            // Each fragment reports its counts and status changes back to this activity.
            fragment.setSupplierOrderView(this);
            mapFragments.put(type + "", fragment);
        }
        loadFragment(TAG_FRAGMENT_ON_SALE);
    }

    @Override
    public void initTabs() {
        // Tab counts start as "0" until the fragments report real numbers.
        tg_product_tabs.addTabItem(getString(R.string.product_supplier_list_on_sale), "0");
        tg_product_tabs.addTabItem(getString(R.string.product_supplier_list_apply), "0");
        tg_product_tabs.addTabItem(getString(R.string.product_supplier_list_off_shelf), "0");
        tg_product_tabs.setOnTabClickListener(new CustomTabGroup.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(int index) {
                // The tab index equals the status number, so tabs 0 to 2 load the matching
                // fragments directly.
                loadFragment(index);
            }
        });
        tg_product_tabs.setCheckedIndex(TAG_FRAGMENT_ON_SALE);
    }

    @Override
    public void initPopup() {
        TabOptionProductPopupWindowFactory factory = new TabOptionProductPopupWindowFactory(layoutInflater, this);
        pwStatus = (TabOptionProductPopupWindowFactory.TabOptionPopupWindow) factory.newPopupWindow();
    }

    @Override
    public void onDisplayPopup() {
        if (pwStatus.isShowing()) {
            pwStatus.dismiss();
        } else {
            // The x offset lines up the popup's right edge with the button's right edge, then
            // moves it a further 10 dp left. The popup is dropped 12 dp below the button.
            pwStatus.showAsDropDown(iv_product_more, iv_product_more.getWidth() - pwStatus.getWidth()
                    - UIUtils.dip2px(10), UIUtils.dip2px(12));
        }
    }

    @Override
    public void loadFragment(int fromType) {
        // Fragments are stored under the string form of their status, so status 2 is looked up as
        // "2".
        switchFragmentView(fromType + "");
    }

    @Override
    public void onNavigationBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                onNavigationBack();
                break;
            case R.id.iv_product_more:
                onDisplayPopup();
                break;
            // The popup rows, in status order.
            case R.id.tv_order_detail:
                selectFromPopup(TAG_FRAGMENT_ON_SALE);
                break;
            case R.id.tv_chat:
                selectFromPopup(TAG_FRAGMENT_APPLY);
                break;
            case R.id.tv_maill:
                selectFromPopup(TAG_FRAGMENT_OFF_SHELF);
                break;
            case R.id.tv_cancel:
                selectFromPopup(TAG_FRAGMENT_NO_PASS);
                break;
            default:
                break;
        }
    }

    private void selectFromPopup(int type) {
        // The popup is closed before switching, so it never stays over the new list.
        pwStatus.dismiss();
        if (type == TAG_FRAGMENT_NO_PASS) {
            // "Approval not passed" has no tab of its own.
            tg_product_tabs.setAllUnchecked();
        } else {
            tg_product_tabs.setCheckedIndex(type);
        }
        loadFragment(type);
    }

    @Override
    public void updateAllInfo(int onSaleCount, int applyCount, int offShelfCount, int noPassCount) {
        counts[TAG_FRAGMENT_ON_SALE] = onSaleCount;
        counts[TAG_FRAGMENT_APPLY] = applyCount;
        counts[TAG_FRAGMENT_OFF_SHELF] = offShelfCount;
        counts[TAG_FRAGMENT_NO_PASS] = noPassCount;
        showCounts();
    }

    @Override
    public void updateInfo(int tabIndex, int newInfoCount) {
        // An index outside 0 to 3 is ignored instead of throwing.
        if (tabIndex >= 0 && tabIndex < counts.length) {
            counts[tabIndex] = newInfoCount;
            showCounts();
        }
    }

    private void showCounts() {
        // Only statuses 0 to 2 have tabs to show a count on. The popup receives all four counts.
        for (int i = TAG_FRAGMENT_ON_SALE; i <= TAG_FRAGMENT_OFF_SHELF; i++) {
            tg_product_tabs.getTabItem(i).setmTvCount(counts[i] + "");
        }
        pwStatus.setCount(counts[0], counts[1], counts[2], counts[3]);
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void loginResult(Object result) {
    }
}
