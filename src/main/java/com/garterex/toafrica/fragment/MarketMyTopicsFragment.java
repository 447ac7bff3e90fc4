/*
 * Shows the user's saved market topics in a QQListView whose rows have a delete button; the topics
 * come from the fragment arguments under "list". Pressing delete reports the removed
 * MartketShowBean to the host activity through OnMyTopicsSelectedListener. The topic is then
 * dropped from the adapter's data and the list is redrawn. The host activity must implement the
 * interface, or onAttach fails.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MarketMyTopicAdapter;
import com.garterex.toafrica.framework.view.QQListView;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;
import com.garterex.toafrica.view.IMarketTitleInfo;

import java.util.List;

public class MarketMyTopicsFragment extends BaseFragment<MarketTitleInfoPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, IMarketTitleInfo {

    // 定义接口
    public interface OnMyTopicsSelectedListener {
        /**
         * Receives the topic whose delete button was pressed.
         */
        public void onMytopicSelected(MartketShowBean sb);
    }

    OnMyTopicsSelectedListener mCallback;
    private MarketMyTopicAdapter mAdapter;

    //定义listview
    public QQListView mListView;

    //定义mDatas
    private List<MartketShowBean> mDatas;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // Throws ClassCastException on attach when the activity does not implement the
            // interface, so the failure shows up before any delete.
            mCallback = (OnMyTopicsSelectedListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }

    }

    /**
     * 加载MY TOPIC界面的布局
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.article_my_topics_fragment, container, false);
        mListView = (QQListView) v.findViewById(R.id.my_topics_listview);
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void initData() {
        // Requires arguments that hold a list under "list". Without arguments, getArguments
        // returns null and this line throws.
        mDatas = (List<MartketShowBean>) getArguments().get("list");

        mAdapter = new MarketMyTopicAdapter(getActivity(), mDatas, mListView);
        mListView.setAdapter(mAdapter);

        mListView.setDelButtonClickListener(new QQListView.DelButtonClickListener() {

            @Override
            public void clickHappend(final int position) {
                // The topic is reported first and then removed by object from the adapter's data.
                // If several equal topics are in the list, only the first equal one is removed.
                mCallback.onMytopicSelected((MartketShowBean) mAdapter.getItem(position));
                mAdapter.data.remove(mAdapter.getItem(position));
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
