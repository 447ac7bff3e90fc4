/*
 * Supplies the cells of an order's one-row product grid, each showing an item's SKU name and a
 * 150x150 picture. Data comes from an OrderMGOrderItemBean array, not from MyBaseAdapter's list.
 * getCount and getItem are overridden to read that array.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.List;

public class OrderProductsListGridAdapter extends MyBaseAdapter {

    /**
     * The backing data; only the array constructor sets it.
     */
    private OrderMGOrderItemBean[] oggListBean;
    private ViewHolder holder;

    public OrderProductsListGridAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    public OrderProductsListGridAdapter(LayoutInflater layoutInflater, OrderMGOrderItemBean[] oggListBean) {
        // A null list goes to the parent because count and items come from oggListBean instead.
        super(layoutInflater, null);
        this.oggListBean = oggListBean;
    }

    @Override
    public int getCount() {
        // The cell count equals the array length, which updateWidth in OrderProductsListAdapter
        // also uses as the column count.
        return oggListBean.length;
    }

    @Override
    public Object getItem(int position) {
        return oggListBean[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item is read before the cell is inflated or reused, so every cell shows the item for
        // its own position.
        OrderMGOrderItemBean oggBean = oggListBean[position];

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_products_list_grid_item, null);

            holder = new ViewHolder();
            holder.tv_oplgi_name = convertView.findViewById(R.id.tv_oplgi_name);
            holder.iv_oplgi_pic = convertView.findViewById(R.id.iv_oplgi_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_oplgi_name.setText(oggBean.getSkuName());
        // Each cell loads its item's image at 150x150, the same size as the parent row's
        // thumbnail.
        PicassoUtils.setPicture(layoutInflater.getContext(), oggBean.getGoodsImg(), holder.iv_oplgi_pic, 150, 150);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_oplgi_name;
        ImageView iv_oplgi_pic;

    }



}
