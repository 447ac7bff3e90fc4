/*
 * Builds the channel step of the subscription flow: the presenter loads the channel list into
 * updateSubscribeChannelInfo, and in edit mode it then requests the saved subscription so
 * initSubscribeData can pre-tick channels. Check changes from the adapter arrive at
 * onChannelChecked, which keeps a list taken from SubscribeActivity in step with the ticks and
 * allows at most five channels. Next passes control to the listener once at least one channel is
 * chosen.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.SubscribeChannelAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener, SubscribeChannelAdapter.OnChannelCheckedListener {

    private static final String TAG = "SubscribeChannelFragment";
    private ListView lv_subscribeChannel;


    private SubscribeChannelAdapter adapter;
    /**
     * The list object returned by SubscribeActivity, so its changes are seen by the activity.
     */
    private ArrayList<SubscribeChannelBean> selectedChannelBeans;
    /**
     * 1 means an existing subscription is being edited; the default 0 comes from a missing
     * argument.
     */
    private int mode;
    private int subscribeId;
    private Bundle extras;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    private OnSubscribeChannelListener channelListener;

    public SubscribeChannelFragment() {
    }

    public SubscribeChannelFragment(OnSubscribeChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // initInfo runs first because it needs the activity and the fragment arguments.
        v = layoutInflater.inflate(R.layout.subscribe_channel_fragment, null, false);
        initInfo();
        initTitle();
        initBottom();
        lv_subscribeChannel = (ListView) v.findViewById(R.id.lv_subscribe_channel_list);
        lv_subscribeChannel.setOnItemClickListener(this);
        return v;
    }

    private void initInfo() {
        SubscribeActivity activity = (SubscribeActivity) this.activity;
        selectedChannelBeans = activity.getSelectedChannelBeans();
        // A fragment the system re-created has no listener; its activity is the listener.
        if (channelListener == null) {
            channelListener = activity;
        }
        // getArguments() must not return null; subscribeId falls back to -1 when the key is
        // absent.
        extras = getArguments();
        this.mode = extras.getInt("extra_subscribe_mode", 0);
        this.subscribeId = extras.getInt("extra_subscribe_id", -1);
    }

    private void initTitle() {
        iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title.setText("What do you like?");
    }

    private void initBottom() {
        tv_subscribeBack = (TextView) v.findViewById(R.id.tv_subscribe_back);
        tv_subscribeBack.setOnClickListener(this);

        tv_subscribeNext = (TextView) v.findViewById(R.id.tv_subscribe_next);
        tv_subscribeNext.setText("Next");
        tv_subscribeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new SubscribePresenter(this, layoutInflater);
        ((SubscribePresenter) presenter).getSubscribeChannelInfo();
    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean categoryBean) {

    }

    @Override
    public void updateSubscribeListData(String jsonString) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelBeanList) {
        // The adapter is built once from the first result, so a later call does not rebind it to
        // new data.
        if (adapter == null) {
            adapter = new SubscribeChannelAdapter(layoutInflater, channelBeanList.getDataList(), this);
            lv_subscribeChannel.setAdapter(adapter);
        }
        // In edit mode, ask for the saved subscription so initSubscribeData can pre-tick its
        // channels.
        if (mode == 1) {
            //有订阅,可能需要修改,加载订阅信息,
            presenter.viewSubscribeData(subscribeId);
        }
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean subscribeCheck) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean result) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribePostBean) {
        String cidsString = subscribePostBean.getCategoryIds();
        // The saved ids are split by the presenter and compared with each channel's integer id; a
        // non-numeric id makes Integer.parseInt throw NumberFormatException.
        List<String> idStringList = ((SubscribePresenter) presenter).getCategoryIds(cidsString);
        // The raw List cast treats the adapter's data as channel beans without a per-element
        // check.
        List<SubscribeChannelBean> channelBeanList = (List<SubscribeChannelBean>) (List) adapter.listData;
        for (SubscribeChannelBean channelBean : channelBeanList) {
            for (String idString : idStringList) {
                if (channelBean.getId() == Integer.parseInt(idString)) {
                    channelBean.setSelected(true);
                    selectedChannelBeans.add(channelBean);
                    // Stopping at the first matching id adds each channel at most once.
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        ((SubscribeActivity) activity).setSubscribeEditBean(subscribePostBean);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onChannelChecked(View view, int position, boolean isChecked) {
        SubscribeChannelBean channelBean = (SubscribeChannelBean) adapter.listData.get(position);
        if (isChecked) {
            // With five channels already chosen, a sixth tick is undone on the CheckBox and not
            // recorded, so at most five are kept.
            if (selectedChannelBeans.size() >= 5) {
                displayToast("Please select channel less than 5 items.");
                CheckBox checkView = (CheckBox) view;
                checkView.setChecked(false);
                return;
            } else {
                selectedChannelBeans.add(channelBean);
                Log.d(TAG, "add    : " + channelBean.getChannelName());
            }
        } else {
            selectedChannelBeans.remove(channelBean);
            Log.d(TAG, "remove : " + channelBean.getChannelName());
        }
        // The bean's flag is set only after the list change, so a rejected tick never marks the
        // bean selected.
        channelBean.setSelected(isChecked);
    }

    @Override
    public int onBackPressed() {
        // Always 0: this screen never handles the back key itself.
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                // The back arrow finishes the activity directly, as this screen has no popup to
                // close first.
                activity.finish();
                break;
            case R.id.tv_subscribe_next:
                // Next is allowed only with at least one channel ticked; otherwise a toast asks
                // for a selection.
                if (selectedChannelBeans != null && selectedChannelBeans.size() > 0) {
                    if (channelListener != null) {
                        channelListener.next(this);
                    }
                } else {
                    displayToast("Please select what you like for subscription!");
                }
                break;
        }
    }

    /**
     * Receives this fragment from Next; SubscribeActivity serves as the listener when none was
     * passed in.
     */
    public interface OnSubscribeChannelListener {
        void next(SubscribeChannelFragment fragment);

        public void onSubscribeChannelItemClicked();
    }

}
