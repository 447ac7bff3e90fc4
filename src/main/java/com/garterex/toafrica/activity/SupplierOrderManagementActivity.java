/*
 * Shows a supplier's orders in four fragments chosen by a status index: 0 pending, 1 uncompleted,
 * 2 completed, 3 canceled. Indices 0 to 2 are tabs; index 3 is reached through a popup opened from
 * the "more" icon. initView2 sets the layout, binds the views, then builds the fragments, tabs and
 * popup in that order. Fragments are stored in the base class's mapFragments under the index as a
 * string and shown through switchFragmentView. updateInfo and updateAllInfo push counts into the
 * tab badges and the popup.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SupplierOrderManagementFragment;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomTabGroup;
import com.garterex.toafrica.framework.view.TabOptionPopupWindowFactory;
import com.garterex.toafrica.presenter.SupplierOrderPresenter;
import com.garterex.toafrica.view.ISupplierOrderView;

public class SupplierOrderManagementActivity extends
        BaseFragmentActivity<SupplierOrderPresenter> implements
        ISupplierOrderView {

    /**
     * These values match the indices passed to newInstance and the mapFragments keys; only
     * TAG_FRAGMEN_CANCELED is used by name here.
     */
    public static final int TAG_FRAGMEN_PENDING = 0;
    public static final int TAG_FRAGMEN_UNCOMPLETED = 1;
    public static final int TAG_FRAGMEN_COMPLETED = 2;
    public static final int TAG_FRAGMEN_CANCELED = 3;
    private static final String TAG = "SupplierOrderManagementActivity";
    private SupplierOrderManagementFragment pendingFragment;
    private SupplierOrderManagementFragment uncompletedFragment;
    private SupplierOrderManagementFragment completedFragment;
    private SupplierOrderManagementFragment canceledFragment;
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    @BindView(R.id.tg_order_tabs)
    protected CustomTabGroup mTgOrderTabGroup;
    @BindView(R.id.iv_order_more)
    protected ImageView mIvMore;
    @BindView(R.id.tv_title_name)
    protected TextView mTvTitleName;

    /**
     * Null until initPopup runs, so onDisplayPopup, onClick and the count updates for index 3 all
     * depend on initView2 having finished.
     */
    private TabOptionPopupWindowFactory.TabOptionPopupWindow mPwCanceled;

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Received Orders");
    }


    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before the init calls
        // below, because the bound fields are null until then.
        setContentView(R.layout.supplier_order_management_activity);
        ButterKnife.bind(this);
        initTitleView();
        initFragmentView(savedInstanceState);
        initTabs();
        initPopup();
    }

    /**
     * popup pw init, onClick
     */
    public void initPopup() {

        TabOptionPopupWindowFactory mPwFactory = new TabOptionPopupWindowFactory(layoutInflater, this);

        mPwCanceled = (TabOptionPopupWindowFactory.TabOptionPopupWindow) mPwFactory.newPopupWindow();
    }

    public void initFragmentView(Bundle savedInstanceState) {
        // Fragments are created and registered only on a fresh start. On restore the four fragment
        // fields stay null and nothing is loaded here.
        if (savedInstanceState == null) {
            pendingFragment = SupplierOrderManagementFragment.newInstance(0);
            pendingFragment.setSupplierOrderView(this);
            uncompletedFragment = SupplierOrderManagementFragment.newInstance(1);
            uncompletedFragment.setSupplierOrderView(this);
            completedFragment = SupplierOrderManagementFragment.newInstance(2);
            completedFragment.setSupplierOrderView(this);
            canceledFragment = SupplierOrderManagementFragment.newInstance(3);
            canceledFragment.setSupplierOrderView(this);
            // The keys are index strings, matching the tag + "" conversion in loadFragment.
            mapFragments.put("0", pendingFragment);
            mapFragments.put("1", uncompletedFragment);
            mapFragments.put("2", completedFragment);
            mapFragments.put("3", canceledFragment);
            loadFragment(0);
        }
    }

    public void initTabs() {
        mTgOrderTabGroup.setOnTabClickListener(new CustomTabGroup.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(int index) {
                logUtils.logD("onTabItemClicked : " + index);
                // The fragment loaded uses the tab index as is, but currentFragmentPosition is one
                // higher. For example, tapping "Completed" (index 2) loads fragment "2" and sets
                // the position to 3. An index above 2 loads nothing.
                oldFragmentPosition = currentFragmentPosition;
                currentFragmentPosition = index + 1;
                switch (index) {
                    case 0:
                        loadFragment(0);
                        break;
                    case 1:
                        loadFragment(1);
                        break;
                    case 2:
                        loadFragment(2);
                        break;
                }
            }
        });

        mTgOrderTabGroup.addTabItem("Pending Confirm", "0");
        mTgOrderTabGroup.addTabItem("Uncompleted", "0");
        mTgOrderTabGroup.addTabItem("Completed", "0");

        /*default value*/
        mTgOrderTabGroup.setCheckedIndex(0);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderPresenter(this, layoutInflater);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns the index into the map key; for example, 3 becomes "3".
     */
    public void loadFragment(int tag) {
        switchFragmentView(tag + "");
    }


    @Override
    public void setImageViewPager(PagerAdapter adapter, int tag) {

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
    public void loginResult(Object obj) {

    }

    @OnClick(R.id.iv_order_more)
    @Override
    public void onDisplayPopup() {


        logUtils.logD("onDisplayPopup : ");


        // The x offset puts the popup's right edge 10dp left of the icon's right edge. For
        // example, with a 48px icon, a 300px popup and dip2px(10) = 30, x = 48 − 300 − 30 = −282,
        // and the popup is placed 12dp lower.
        if (!mPwCanceled.isShowing()) {
            /*popup menu hidden ,deltaSpace*/
            mPwCanceled.showAsDropDown(mIvMore, mIvMore.getWidth() - mPwCanceled.getWidth() - UIUtils.dip2px(10), UIUtils.dip2px(12));

        } else {
            mPwCanceled.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        logUtils.logD("onClick");

        // All three item ids stand for the canceled entry in the popup. The popup is dismissed and
        // every tab is unchecked, because canceled has no tab, then fragment 3 is shown.
        switch (v.getId()) {

            case R.id.rl_tab_item_content:
            case R.id.tv_tab_item_title:
            case R.id.tv_tab_item_count:

                logUtils.logD("cancel is clicked");
                mPwCanceled.dismiss();
                mTgOrderTabGroup.setAllUnchecked();

                loadFragment(3);

                break;
            default:
                logUtils.logD("other is clicked");
                break;
        }
    }

    @OnClick(R.id.iv_title_back)
    @Override
    public void onNavigationBack() {
        finish();
    }

    /**
     * Flags 0 to 2 update the tab badge with the same index, and flag 3 updates the popup. Any
     * other flag is ignored.
     */
    public void updateInfo(int flag, int count) {
        switch (flag) {
            case 0:
                mTgOrderTabGroup.getTabItem(0).setmTvCount(count + "");
                break;
            case 1:
                mTgOrderTabGroup.getTabItem(1).setmTvCount(count + "");
                break;
            case 2:
                mTgOrderTabGroup.getTabItem(2).setmTvCount(count + "");
                break;
            case TAG_FRAGMEN_CANCELED:
                mPwCanceled.setCount(count);
                break;
        }
    }

    public void updateAllInfo(int count_pendding, int count_noncompleted, int count_completed, int count_canceled) {
        mTgOrderTabGroup.getTabItem(0).setmTvCount(count_pendding + "");
        mTgOrderTabGroup.getTabItem(1).setmTvCount(count_noncompleted + "");
        mTgOrderTabGroup.getTabItem(2).setmTvCount(count_completed + "");
        mPwCanceled.setCount(count_canceled);
    }

    /**
     * Declares the same signature as updateInfo, but this activity does not implement it.
     */
    public interface OnUpdateInfoListener {
        void updateInfo(int flag, int count);
    }

}
