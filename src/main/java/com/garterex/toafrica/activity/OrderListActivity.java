/*
 * Shows the order categories in one list and sends each row tap, by its position, to a matching
 * to... method; row 0 opens OrderGoodsActivity. The adapter handed to setListAdapter fills the
 * list, and the back icon calls titleBack.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.OrderListPresenter;
import com.garterex.toafrica.view.IOrderListView;

public class OrderListActivity extends BaseActivity<OrderListPresenter> implements IOrderListView, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;

    private ListView lv_order_list;

    @Override
    protected void initView() {
        setContentView(R.layout.order_list);

        initTitleView();

        lv_order_list = findViewById(R.id.lv_order_list);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_list_title);
    }

    @Override
    protected void initData() {
        presenter = new OrderListPresenter(this, layoutInflater);
        presenter.setListAdapter();
    }

    @Override
    protected void initInfo() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

        lv_order_list.setAdapter(baseAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idId) {
        switch (parent.getId()) {
            case R.id.lv_order_list:
                // Positions are fixed indexes, so the adapter's rows must keep this order, 0 for
                // toPhysicalOrder through 5 for toRecharge. Any position from 6 up is ignored.
                switch (position) {
                    case 0:
                        toPhysicalOrder();
                        break;
                    case 1:
                        toTickets();
                        break;
                    case 2:
                        toMovieTickets();
                        break;
                    case 3:
                        toLottery();
                        break;
                    case 4:
                        toGroupBuys();
                        break;
                    case 5:
                        toRecharge();
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, in initTitleView; list rows go
        // through onItemClick instead.
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    private void toPhysicalOrder() {
        // Starts with no extras; OrderGoodsActivity then opens on its first fragment.
        Intent intent = new Intent(this, OrderGoodsActivity.class);
        startActivity(intent);
    }

    private void toTickets() {

    }

    private void toMovieTickets() {

    }

    private void toLottery() {

    }

    private void toGroupBuys() {

    }

    private void toRecharge() {

    }
}
