/*
 * Hosts two instances of the same goods-order fragment, registered in the inherited mapFragments
 * under the string keys "1" and "2". It swaps between them through switchFragmentView as the top
 * radio group changes. initView wires the title, fills the map, shows fragment 1 and then attaches
 * the radio listener. The within button selects fragment 1 and the ago button fragment 2.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.OrderGoodsFragment;
import com.garterex.toafrica.presenter.OrderGoodsPresenter;

public class OrderGoodsActivity extends BaseFragmentActivity<OrderGoodsPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Each constant is both the value given to that fragment's setTimeStamp and, turned into a
     * string, its key in mapFragments.
     */
    private static final int FRAGMENT1 = 1;
    private static final int FRAGMENT2 = 2;

    private ImageView iv_title_back;
    private TextView tv_title_name;

    // fragment
    private OrderGoodsFragment orderGoodsFragment1;
    private OrderGoodsFragment orderGoodsFragment2;

    // top
    private RadioGroup rg_order_goods_top;

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.order_goods_list);

        initTitleView();
        initFragmentView();

        // Runs after initFragmentView, which is what puts key "1" into mapFragments, so the key
        // passed here has a matching entry.
        loadFragment(FRAGMENT1);

        initTop();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_goods_title);
    }

    @Override
    protected void initFragmentView() {
        // Both tabs use the same fragment class; only the value set through setTimeStamp and the
        // map key tell them apart.
        orderGoodsFragment1 = new OrderGoodsFragment();
        orderGoodsFragment2 = new OrderGoodsFragment();

        orderGoodsFragment1.setTimeStamp(FRAGMENT1);
        orderGoodsFragment2.setTimeStamp(FRAGMENT2);

        mapFragments.put(FRAGMENT1 + "", orderGoodsFragment1);
        mapFragments.put(FRAGMENT2 + "", orderGoodsFragment2);
    }

    private void initTop() {
        rg_order_goods_top = (RadioGroup) findViewById(R.id.rg_order_goods_top);
        rg_order_goods_top.setOnCheckedChangeListener(this);
    }

    private void loadFragment(int fragmentTag) {
        // Turns the int into the same string key used in initFragmentView, so 2 becomes "2".
        switchFragmentView(fragmentTag + "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initInfo() {

    }

    @Deprecated
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids are ignored and leave the current fragment in place.
        switch (checkedId) {
            case R.id.rb_order_goods_ago:
                loadFragment(FRAGMENT2);
                break;
            case R.id.rb_order_goods_within:
                loadFragment(FRAGMENT1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

}
