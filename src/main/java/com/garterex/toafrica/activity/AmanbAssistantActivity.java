/*
 * Shows a paged list of assistant messages in a pull-to-refresh list. initData creates the
 * presenter and loads page 1. Pulling down reloads page 1 through postUnreadData, and pulling up
 * asks for the next page through postReadData and appends it. Each response is parsed into a
 * SystemUnreadListBean and handed to showData, which replaces or extends listData and pushes it to
 * the adapter. The fields page, listData and changeToLoad are shared by the pull listeners, the
 * request callbacks and the Clear button, and they keep the paging in step.
 */
package com.garterex.toafrica.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AmanboAssistantAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.SystemUnreadListBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.presenter.AmanboAssistantPresenter;
import com.garterex.toafrica.view.IAmanboAssistantView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmanbAssistantActivity extends BaseActivity<AmanboAssistantPresenter> implements IAmanboAssistantView {
    private static final String TAG = "AmanboAssistantActivity";

    private ImageView iv_title_back;
    private TextView tv_title_name, cb_title_right;
    private PullToRefreshListView mPullToRefreshView = null;
    AmanboAssistantAdapter amanboAssistantAdapter;
    // 请求类型：5004 默认加载，5005 下拉刷新，5006 上拉加载更多
    private int tag = 5004;
    /**
     * Page number of the last request. It is reset to 1 for the default load and for pull-down,
     * raised before each pull-up, and lowered again when that request fails or returns nothing.
     */
    private int page = 1;

    /**
     * Rows requested per page.
     */
    private int pageSize = 4;
    /**
     * Rows currently shown; the adapter is refreshed from this list after every change.
     */
    ArrayList<SystemUnreadListBean.DataList> listData = new ArrayList<>();

    /**
     * When true, the next pull-up starts the appended list over from page 1 instead of continuing.
     * It starts true and Clear sets it true again; any pull-down or reset pull-up sets it false.
     */
    private boolean changeToLoad = true;

    /**
     * Mode BOTH makes the list fire both callbacks of the OnRefreshListener2 registered in
     * initData. The adapter starts with no list and is filled later by showData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.assistant_pull_refresh);
        initTitleView();
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_listView);
        LinearLayout emptyText = (LinearLayout) getLayoutInflater().inflate(R.layout.ptr_empty_text, null, false);
        mPullToRefreshView.setEmptyView(emptyText);
        amanboAssistantAdapter = new AmanboAssistantAdapter(layoutInflater, null);
        mPullToRefreshView.setAdapter(amanboAssistantAdapter);
        //设置模式，支持下拉和上拉
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Merges one page of results: tag 5006 appends to listData, and any other tag replaces it. A
     * null or empty page undoes the page step. For example, a pull-up that raised page from 2 to 3
     * and got nothing puts it back to 2, so the next pull-up asks for 3 again. For a non-append
     * tag an empty page also empties the list, and page drops from 1 to 0.
     */
    private void showData(List<SystemUnreadListBean.DataList> itemsCache, int tag) {
        if (itemsCache != null) {
           Log.v(TAG, itemsCache.size() + "size  page:" + page);
        }
        if (itemsCache != null && itemsCache.size() > 0) {
            if (tag == 5006) {
                listData.addAll(itemsCache);
            } else {
                listData.clear();
                listData.addAll(itemsCache);
            }

            Log.v(TAG, "listData  size" + listData.size());
            amanboAssistantAdapter.updateListView(listData);
        } else {
            if (tag != 5006) {
                listData.clear();
                amanboAssistantAdapter.updateListView(listData);
            }
            page--;
        }
    }

    /**
     * Sends the request for the given tag. Tags 5004 and 5005 reset page to 1 and use
     * postUnreadData, tag 5006 raises page and uses postReadData, and any other tag sends nothing.
     * Both requests parse the body with FastJsonUtils. On success or failure they dismiss the
     * progress dialog shown in onPreExecute and stop the pull indicator.
     */
    public void getListData(int tag) {
        if (tag == 5004 || tag == 5005) {
            page = 1;
            Log.v(TAG, CommonConstants.getUserInfoBean().getId()+" abc");
                ((AmanboAssistantPresenter) presenter).postUnreadData(CommonConstants.getUserInfoBean().getId() + "", page, pageSize, new RequestCallback<SystemUnreadListBean>(new SingleResultParser<SystemUnreadListBean>() {
                    @Override
                    public SystemUnreadListBean parseResult(String resultData) throws Exception {
                        return FastJsonUtils.getSingleBean(resultData, SystemUnreadListBean.class);
                    }
                }) {
                    @Override
                    public void onUISuccess(SystemUnreadListBean result) {
                        super.onUISuccess(result);
                        presenter.dismissProgressDialog();
                        mPullToRefreshView.onRefreshComplete();
                        // Default load and pull-down both replace the list, so both pass 5004
                        // here.
                        showData(result.getDataList(), 5004);
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);
                        presenter.dismissProgressDialog();
                        mPullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onUIProgressUploadUpdate(long bytesWritten, long totalSize, boolean done) {
                        super.onUIProgressUploadUpdate(bytesWritten, totalSize, done);
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        presenter.showProgressDialog();
                    }
                });
            } else if (tag == 5006) {
                // Raised before the request so that the request and showData use the page just
                // asked for.
                page++;
                ((AmanboAssistantPresenter) presenter).postReadData(CommonConstants.getUserInfoBean().getId() + "", page, pageSize, new RequestCallback<SystemUnreadListBean>(new SingleResultParser<SystemUnreadListBean>() {
                    @Override
                    public SystemUnreadListBean parseResult(String resultData) throws Exception {
                        return FastJsonUtils.getSingleBean(resultData, SystemUnreadListBean.class);
                    }
                }) {
                    @Override
                    public void onUISuccess(SystemUnreadListBean result) {
                        super.onUISuccess(result);
                        presenter.dismissProgressDialog();
                        mPullToRefreshView.onRefreshComplete();
                        showData(result.getDataList(), 5006);
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);
                        // Undo the increment so a retry asks for the same page.
                        page--;
                        presenter.dismissProgressDialog();
                        mPullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onUIProgressUploadUpdate(long bytesWritten, long totalSize, boolean done) {
                        super.onUIProgressUploadUpdate(bytesWritten, totalSize, done);
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        presenter.showProgressDialog();
                    }
                });
            }
    }

    /**
     * Both the back arrow and the Clear label send their clicks to onClick below.
     */
    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("Amanbo Assistant");
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setText("Clear");
        cb_title_right.setTextColor(getResources().getColor(R.color.text_title_color));
        cb_title_right.setOnClickListener(this);
    }

    /**
     * Clears only what is shown and sends no request. Because changeToLoad is set again, the next
     * pull-up restarts read data from page 1.
     */
    private void clearData() {
        page = 1;
        changeToLoad = true;
        listData.clear();
        amanboAssistantAdapter.updateListView(listData);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.cb_title_right:
                clearData();
                break;
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before getListData runs, because getListData calls it directly.
        presenter = new AmanboAssistantPresenter(this, layoutInflater);
        getListData(5004);

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshListView) {
                // A pull-down ends the reset mode, so the next pull-up asks read data for page 2
                // right after the refreshed page 1.
                changeToLoad = false;
                getListData(5005);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshListView) {
                // On the first pull-up after the initial load or after Clear, page is set to 0 so
                // that getListData raises it to 1. The list is emptied so the read results are not
                // appended after the rows from the unread request.
                if (changeToLoad) {
                    page = 0;
                    changeToLoad = false;
                    listData.clear();
                    amanboAssistantAdapter.updateListView(listData);
                }
                getListData(5006);
            }
        });

    }

    @Override
    protected void initInfo() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
}
