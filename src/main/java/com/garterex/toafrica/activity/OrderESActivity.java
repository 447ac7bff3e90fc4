/*
 * Shows a screen with two lists switched by a pair of tab buttons. The adapter handed to
 * setListAdapter goes to the evaluation list. The buttons swap which list is visible and which
 * button has the white background. selectedMode records the active tab, so tapping the tab already
 * shown does nothing. The back icon in the title bar calls the shared titleBack.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.OrderESPresenter;
import com.garterex.toafrica.view.IOrderESView;

public class OrderESActivity extends BaseActivity<OrderESPresenter> implements IOrderESView, View.OnClickListener, AdapterView.OnItemClickListener {
    private Button bt_order_es_evaluation;
    private Button bt_order_es_share;

    /**
     * Starts as evaluation to match initView, which whitens the evaluation button. List visibility
     * is not set here, so the layout must already show the evaluation list and hide the share list
     * for button and list to agree.
     */
    private Mode selectedMode = Mode.evaluation;

    private ListView lv_order_es_list_e;
    private ListView lv_order_es_list_s;
    private ImageView iv_title_back;
    private TextView tv_title_name;

    @Override
    protected void initView() {
        setContentView(R.layout.order_es);
        initTitleView();
        bt_order_es_evaluation = findViewById(R.id.bt_order_es_evaluation);
        bt_order_es_share = findViewById(R.id.bt_order_es_share);

        // Only the evaluation button is whitened here; the share button keeps its layout
        // background until the first switch.
        bt_order_es_evaluation.setBackgroundResource(R.color.color_white);
        bt_order_es_evaluation.setOnClickListener(this);
        bt_order_es_share.setOnClickListener(this);

        lv_order_es_list_e = findViewById(R.id.lv_order_es_list_e);
        lv_order_es_list_s = findViewById(R.id.lv_order_es_list_s);

        lv_order_es_list_e.setOnItemClickListener(this);
        lv_order_es_list_s.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Evaluation/Share");
    }

    @Override
    protected void initData() {
        presenter = new OrderESPresenter(this, layoutInflater);
        presenter.setListAdapter();
    }

    @Override
    protected void initInfo() {
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        // Any adapter passed in is attached to the evaluation list only; the share list gets no
        // adapter from this method.
        lv_order_es_list_e.setAdapter(baseAdapter);
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void onClick(View v) {
        // Each tab branch runs only when switching away from the other tab. It updates
        // selectedMode, whitens the chosen button, resets the other to base_bg and flips the two
        // lists between VISIBLE and GONE, so exactly one list shows.
        switch (v.getId()) {
            case R.id.bt_order_es_evaluation:
                if (selectedMode != Mode.evaluation) {
                    selectedMode = Mode.evaluation;
                    bt_order_es_evaluation.setBackgroundResource(R.color.color_white);
                    lv_order_es_list_e.setVisibility(View.VISIBLE);
                    bt_order_es_share.setBackgroundResource(R.color.base_bg);
                    lv_order_es_list_s.setVisibility(View.GONE);
                }
                break;
            case R.id.bt_order_es_share:
                if (selectedMode != Mode.share) {
                    selectedMode = Mode.share;
                    bt_order_es_share.setBackgroundResource(R.color.color_white);
                    lv_order_es_list_s.setVisibility(View.VISIBLE);
                    bt_order_es_evaluation.setBackgroundResource(R.color.base_bg);
                    lv_order_es_list_e.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idId) {
        switch (parent.getId()) {
            case R.id.lv_order_es_list_e:
                break;
            default:
                break;
        }
    }

    /**
     * Names the tab currently shown; it is only compared and assigned inside onClick.
     */
    private enum Mode {
        evaluation, share
    }
}
