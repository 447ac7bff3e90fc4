/*
 * Binds the order list: one row per OrderMGCommonBean, showing the supplier name, status, total,
 * code and creation time. A close button appears only for pending orders. The first item's image
 * is the row's thumbnail. A single-row GridView shows every item through
 * OrderProductsListGridAdapter, and updateWidth sizes it to the item count. Views are reused
 * through a holder stored in each row's tag.
 */
package com.garterex.toafrica.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.OrderCloseActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrderProductsListAdapter extends MyBaseAdapter {

    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call.
     */
    private ViewHolder holder;

    public OrderProductsListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element of listData must be an OrderMGCommonBean.
        final OrderMGCommonBean orderGoodsBean = (OrderMGCommonBean) listData.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_products_list_item, null);

            holder = new ViewHolder();
            holder.tv_opli_store = convertView.findViewById(R.id.tv_opli_store);
            holder.tv_opli_status = convertView.findViewById(R.id.tv_opli_status);
            holder.iv_opli_pic = convertView.findViewById(R.id.iv_opli_pic);
            holder.tv_opli_price = convertView.findViewById(R.id.tv_opli_price);
            holder.tv_opli_no = convertView.findViewById(R.id.tv_opli_no);
            holder.tv_opli_time = convertView.findViewById(R.id.tv_opli_time);
            holder.tv_opli_spot = convertView.findViewById(R.id.tv_opli_spot);
            holder.ll_opli_products = convertView.findViewById(R.id.ll_opli_products);
            holder.gv_uniline = convertView.findViewById(R.id.gv_uniline);
            holder.bt_opli_1 = convertView.findViewById(R.id.bt_opli_1);
            holder.bt_opli_2 = convertView.findViewById(R.id.bt_opli_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_opli_store.setText(orderGoodsBean.getSupplierUserName());
        holder.tv_opli_status.setText(orderGoodsBean.getOrderStatus());
        // The symbol_coin string resource prefixes the unformatted goods total.
        holder.tv_opli_price.setText(layoutInflater.getContext().getString(R.string.symbol_coin) + orderGoodsBean.getGoodsTotalAmount());
        holder.tv_opli_no.setText(orderGoodsBean.getOrderCode());
        holder.tv_opli_time.setText(orderGoodsBean.getCreateTime());

//        "pending":    待处理订单
        if ("pending".equals(orderGoodsBean.getOrderStatus())) {
            holder.bt_opli_1.setVisibility(View.VISIBLE);
            holder.bt_opli_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int orderId = orderGoodsBean.getId();

                    Bundle bundle = new Bundle();
                    bundle.putInt("orderID", orderId);

                    Intent intent = new Intent(layoutInflater.getContext(), OrderCloseActivity.class);
                    intent.putExtras(bundle);
                    layoutInflater.getContext().startActivity(intent);

                }
            });
        } else {
            // The button is hidden explicitly, because a recycled row may still have it visible
            // from a pending order.
            holder.bt_opli_1.setVisibility(View.GONE);
        }

        if ("pending".equals(orderGoodsBean.getOrderStatus())) {
            //待处理订单
        } else if ("cancel".equals(orderGoodsBean.getOrderStatus())) {
            //买家取消订单
        } else if ("confirm".equals(orderGoodsBean.getOrderStatus())) {
            //订单确认
        } else if ("prepare".equals(orderGoodsBean.getOrderStatus())) {
            //订单产品准备
        } else if ("shiping".equals(orderGoodsBean.getOrderStatus())) {
            //订单发货
        } else if ("received".equals(orderGoodsBean.getOrderStatus())) {
            //订单收货
        } else if ("refund".equals(orderGoodsBean.getOrderStatus())) {
            //订单退款
        } else if ("complete".equals(orderGoodsBean.getOrderStatus())) {
            //交易完成
        }

        ArrayList<OrderMGOrderItemBean> list = orderGoodsBean.getOrderItemList();
        // A null or empty item list skips the thumbnail and the grid entirely.
        if (list != null && list.size() > 0) {

            // The first item's image is loaded at 150x150 as the order's thumbnail.
            PicassoUtils.setPicture(layoutInflater.getContext(), list.get(0).getGoodsImg(), holder.iv_opli_pic, 150, 150);
            holder.ll_opli_products.setVisibility(View.VISIBLE);

            OrderProductsListGridAdapter oplga;
            for (int i = 0; i < list.size(); i++) {
                // toArray with a zero-length array returns a new array sized to the list, which
                // becomes the grid adapter's backing data.
                oplga = new OrderProductsListGridAdapter(layoutInflater, list.toArray(new OrderMGOrderItemBean[0]));
                holder.gv_uniline.setAdapter(oplga);
                // updateWidth must run after setAdapter, because it reads the item count from the
                // adapter.
                updateWidth(holder.gv_uniline);
            }
        }


        return convertView;
    }

    /**
     * Lays the grid out as one row with a column per item, sized in raw pixels. For 3 items the
     * grid is 360 px wide with 3 columns of 100 px and 20 px spacing, which needs 3*100 + 2*20 =
     * 340 px and fits. The gridView must already have an adapter.
     */
    public void updateWidth(GridView gridView) {
        int numcol = gridView.getAdapter().getCount();

        int mywidth = 120 * numcol;
        int myhspace = 20;  //水平间距
        // 设置GridView的布局参数
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(mywidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(100);// item宽
        gridView.setHorizontalSpacing(myhspace);    // 水平间距
        // NO_STRETCH keeps columns at 100 px instead of widening them to fill the 120-per-item
        // width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(numcol); // 显示的个数
    }

    /**
     * Row view cache, stored in the row's tag.
     */
    private class ViewHolder {
        TextView tv_opli_store;
        TextView tv_opli_status;
        ImageView iv_opli_pic;
        TextView tv_opli_price;
        TextView tv_opli_no;
        TextView tv_opli_time;
        TextView tv_opli_spot;
        LinearLayout ll_opli_products;
        GridView gv_uniline;
        Button bt_opli_1;
        Button bt_opli_2;

    }
}
