/*
 * Shows the item lines of a pending order in a list, one row per item. Each row gets the goods
 * name, its FOB unit price, the quantity, a line total rounded to cents, and a 100dp product
 * picture. Rows reuse inflated views through a tagged holder, and the items come from
 * MyBaseAdapter's getItem.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

import java.util.List;

/**
 * 订单界面子item的列表条目管理类, 继承自MyBaseAdapter
 * */
public class OrderManagementPendingSubItemAdapter extends MyBaseAdapter{

    public OrderManagementPendingSubItemAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    /**
     * Inflates a row only when no recycled view is offered; otherwise it takes the holder stored
     * in the view's tag, so findViewById runs once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderSubHolder holder = null;

        if(convertView == null){
            holder = new OrderSubHolder();
            // The layout is inflated with no parent, so it is not attached here; the list adds it
            // after getView returns.
            convertView = layoutInflater.inflate(R.layout.order_management_pending_sub_list_item, null, false);
            holder.tv_orderDesc = convertView.findViewById(R.id.tv_order_product_desc);
            holder.fob_price = convertView.findViewById(R.id.fob_price);
            holder.order_quantity =  convertView.findViewById(R.id.order_quantity);
            holder.order_summoney = convertView.findViewById(R.id.order_summoney);
            holder.order_status = convertView.findViewById(R.id.order_status);
            holder.iv_orderProcuctIcon = convertView.findViewById(R.id.iv_order_product_icon);
            convertView.setTag(holder);
        }else {
            holder = (OrderSubHolder)convertView.getTag();
        }
        // Every element of the backing list must be an OrderItemListBean, or this cast throws
        // ClassCastException.
        BuyerListSumBean.OrderListBean.OrderItemListBean subOrderList =(BuyerListSumBean.OrderListBean.OrderItemListBean) getItem(position);

        holder.tv_orderDesc.setText(subOrderList.getGoodsName());
        // Product of price and quantity rounded to cents, so 19.99 * 3 shows 59.97.
        double price = Math.round(subOrderList.getGoodsPrice()* subOrderList.getQuantity() * 100) / 100.0;
        // The unit price is printed unrounded, while the total below uses the rounded value.
        holder.fob_price.setText("FOB Price: " + subOrderList.getGoodsPrice());
        holder.order_quantity.setText("Quantity: "+ subOrderList.getQuantity());
        holder.order_summoney.setText("$"+price);

        // 100dp is converted to pixels for the current screen density before it is passed as the
        // target image size.
        int width = UIUtils.dip2px(100);
        int height = UIUtils.dip2px(100);

        // The same transparent drawable is passed for both drawable arguments, so nothing visible
        // shows in place of the picture.
        Drawable defaultDrawable = new ColorDrawable(Color.TRANSPARENT);
        PicassoUtils.setPicture(layoutInflater.getContext(), subOrderList.getGoodsImg(), holder.iv_orderProcuctIcon,
                width, height, defaultDrawable, defaultDrawable);
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip the view lookups.
     */
    private class OrderSubHolder{
        TextView tv_orderDesc;
        TextView fob_price;
        TextView order_quantity;
        TextView order_summoney;
        TextView order_status;
        ImageView iv_orderProcuctIcon;

    }
}
