/*
 * Supplies a fixed list of order categories without making any request. Each entry pairs a
 * drawable ID with a string resource ID taken from two parallel arrays.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表model
 */

public class OrderListModel extends BaseModel {
    public OrderListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * pics and names are read together by index, so entry i of one belongs with entry i of the
     * other, and both arrays must keep the same length and order.
     */
    private static final int[] pics = new int[]{R.drawable.order_list_physicalorder, R.drawable.order_list_tickets,
            R.drawable.order_list_movietickets, R.drawable.order_list_lottery, R.drawable.order_list_groupbuys,
            R.drawable.order_list_recharge};

    private static final int[] names = new int[]{R.string.order_list_goods_orders, R.string.order_list_airline_tickets,
            R.string.order_list_movie_tickets, R.string.order_list_lottery, R.string.order_list_group_buying,
            R.string.order_list_recharge};

    /**
     * 写死的订单类型数据
     */
    public List<OrderListBean> getData() {
        // The loop is bounded by pics.length (six entries), so if names were shorter it would
        // throw ArrayIndexOutOfBoundsException. Resource IDs are stored rather than resolved text.
        List<OrderListBean> orderListBeans = new ArrayList<>();
        for (int i = 0; i < pics.length; i++) {
            OrderListBean orderListBean = new OrderListBean();
            orderListBean.setPic(pics[i]);
            orderListBean.setName(names[i]);
            orderListBeans.add(orderListBean);
        }
        return orderListBeans;
    }

}
