/*
 * Shows a grid of discover entries and reacts to taps on them. onActivityCreated creates the
 * presenter and shows a locally built list. onResume asks the presenter for the logged-in user's
 * list until one load has succeeded, and discoverResult then swaps in a new DiscoverGridAdapter.
 * Grid taps are dispatched by the item's type: open or delete an app, open the app list, or toggle
 * delete mode. Deletions come back through deleteResult, which reloads the list, and every grid
 * tap needs a logged-in user or else opens the login screen.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ApplyCEUActivity;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.activity.BrandReleaseActivity;
import com.garterex.toafrica.activity.DiscoverListActivity;
import com.garterex.toafrica.activity.FastApplySupplierActivity;
import com.garterex.toafrica.activity.ProductReleaseActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.DiscoverGridAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;
import com.garterex.toafrica.presenter.DiscoverGridPresenter;
import com.garterex.toafrica.view.IDiscoverGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: <p> 发现-首页 </p>
 */
public class DiscoverFragment extends BaseHomeSearchFragment<DiscoverGridPresenter> implements IDiscoverGridView {
    private Button bt_discover_history;
    private Button bt_discover_hot;
    private GridView gv_discover;

    /**
     * Toggled by type 3 items; while true, type 1 taps delete instead of opening, and the flag is
     * copied into each new adapter.
     */
    private boolean isDeleteStatus = false;
    /**
     * Static, so it is shared by every instance. It is reset on activity creation and set after a
     * successful load, and onResume fetches only while it is false.
     */
    public static boolean isLoadData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.discover_home_fragment, container, false);
        initSearchTitle();
        bt_discover_history = (Button) v.findViewById(R.id.bt_discover_history);
        bt_discover_hot = (Button) v.findViewById(R.id.bt_discover_hot);
        bt_discover_history.setOnClickListener(this);
        bt_discover_hot.setOnClickListener(this);
        gv_discover = (GridView) v.findViewById(R.id.gv_discover);
        gv_discover.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new DiscoverGridPresenter(this, layoutInflater);
        // Reset here so the first resume after creation fetches fresh data even if an earlier
        // instance had already loaded.
        isLoadData = false;
        // 填充默认数据
        List<DiscoverBean> dataList = new ArrayList<>();
        ((DiscoverGridPresenter) presenter).addAppendAndDelete(dataList);
        // The grid shows the presenter-processed list right away, before any server response.
        DiscoverGridAdapter adapter = new DiscoverGridAdapter(layoutInflater, dataList);
        gv_discover.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_discover_history:
                toDiscoverHistory();
                break;
            case R.id.bt_discover_hot:
                toDiscoverHot();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gv_discover:
                // 跳转授权登录
                if (CommonConstants.getUserInfoBean() != null) {
                    // 已经登录
                    MyBaseAdapter adapter = (MyBaseAdapter) gv_discover.getAdapter();
                    // The item is read from whichever adapter the grid holds now, so it matches
                    // the latest loaded list.
                    DiscoverBean discoverBean = (DiscoverBean) adapter.getItem(position);
                    int type = discoverBean.getType();
                    // Types other than 1, 2 and 3 are ignored.
                    switch (type) {
                        case 1:
                            // In delete mode the item id is sent to the presenter together with
                            // the user id; the outcome arrives in deleteResult.
                            if (isDeleteStatus) {
                                // 移除
                                presenter.deleteAction(CommonConstants.getUserInfoBean().getId(), discoverBean.getId());
                            } else {
                                // 跳转应用
                                toDiscoverApp(discoverBean);
                            }
                            break;
                        case 2:
                            // 跳转添加应用页面
                            toDiscoverAppend();
                            break;
                        case 3:
                            // 改变删除状态
                            if (isDeleteStatus) {
                                isDeleteStatus = false;
                            } else {
                                isDeleteStatus = true;
                            }
                            // The same adapter stays in place; only its delete flag changes.
                            adapter.setDeleteStatus(isDeleteStatus);
                            break;
                    }
                } else {
                    // 没有登录
                    toLogin();
                }
                break;
        }
    }

    /**
     * 跳转登录
     */
    private void toLogin() {
        Intent loginIntent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        startActivity(loginIntent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        gv_discover.setAdapter(baseAdapter);
    }

    private void toDiscoverHistory() {

    }

    private void toDiscoverHot() {

    }


    /**
     * 跳转到发现应用列表
     */
    public void toDiscoverAppend() {
        Intent appendIntent = new Intent(getActivity(), DiscoverListActivity.class);
        startActivity(appendIntent);
    }

    /**
     * 跳转到具体应用
     *
     * @param discoverBean
     */
    public void toDiscoverApp(DiscoverBean discoverBean) {
        // Each known lightAppCode opens its own activity, while "TIM" and any other code open
        // nothing. Comparing from the literal side means a null code also opens nothing.
        String lightAppCode = discoverBean.getLightAppCode();
        if ("BrandRelease".equals(lightAppCode)) {
            Intent brandReleaseIntent = new Intent(getActivity(), BrandReleaseActivity.class);
            startActivity(brandReleaseIntent);
        } else if ("ProductRelease".equals(lightAppCode)) {
            Intent productReleaseIntent = new Intent(getActivity(), ProductReleaseActivity.class);
            startActivity(productReleaseIntent);
        } else if ("CEU".equals(lightAppCode)) {
            Intent ceuReleaseIntent = new Intent(getActivity(), ApplyCEUActivity.class);
            startActivity(ceuReleaseIntent);
        } else if ("TNS".equals(lightAppCode)) {
            Intent tnsReleaseIntent = new Intent(getActivity(), FastApplySupplierActivity.class);
            startActivity(tnsReleaseIntent);
        } else if ("TIM".equals(lightAppCode)) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the fetch when nobody is logged in or a list has already loaded.
        if(CommonConstants.getUserInfoBean() != null && !isLoadData){
            presenter.obtainData(CommonConstants.getUserInfoBean().getId());
        }
    }

    @Override
    public void discoverResult(ParseMultiDiscoverBean pmDiscoverBean) {
        // The dialog is dismissed before the result is checked, so it closes on failure too.
        presenter.dismissProgressDialog();
        // Code 1 counts as success; a null bean or any other code shows the failure toast through
        // the host, which is cast to BaseActivity.
        if (pmDiscoverBean != null && pmDiscoverBean.getCode() == 1) {
            // 列表展示
            List<DiscoverBean> dataList = pmDiscoverBean.getDataList();
            ((DiscoverGridPresenter) presenter).addAppendAndDelete(dataList);
            DiscoverGridAdapter adapter = new DiscoverGridAdapter(layoutInflater, dataList);
            adapter.setDeleteStatus(isDeleteStatus);
            gv_discover.setAdapter(adapter);
            isLoadData = true;
        } else {
            ((BaseActivity)getActivity()).displayToastGetDataFailure();
        }
    }

    @Override
    public void deleteResult(BaseResultBean baseResultBean) {
        presenter.dismissProgressDialog();
        // On success the list is fetched again for the same user so the removed entry disappears;
        // isLoadData is not cleared because obtainData is called directly.
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            // 重新显示
            presenter.obtainData(CommonConstants.getUserInfoBean().getId());
            displayToast(R.string.discover_fragment_toast_uninstall_succes);
        } else {
            displayToast(R.string.discover_fragment_toast_uninstall_failure);
        }
    }
}
