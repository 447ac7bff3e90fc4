/*
 * Shows products as rows with a checkbox, a cover picture, a name and a price, for batch
 * selection. The checked state lives on each ProductMGTBean, not in the views, so a recycled row
 * is always redrawn from its bean. setAllItemState sets every bean at once. Each user toggle
 * updates the bean, refreshes the list and calls the PBItemSelectListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

public class ProductBatchListAdapter extends MyBaseAdapter {
    /**
     * Holds whichever row's holder getView handled last; each call overwrites it before using it.
     */
    private ViewHolder holder;
    private PBItemSelectListener pbItemSelectListener;
    public interface PBItemSelectListener{
        void selectItem();
    }
    public ProductBatchListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData,PBItemSelectListener pbItemSelectListener) {
        super(layoutInflater, listData);
        this.pbItemSelectListener = pbItemSelectListener;
    }
    public void setAllItemState(boolean state){
        // Casts listData to a list of ProductMGTBean, so every element must be of that type.
        for (ProductMGTBean productMGTBean: (List<ProductMGTBean>)listData){
            productMGTBean.setChecked(state);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductMGTBean productMGTBean = (ProductMGTBean) getItem(position);
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.product_batch_list_item, null);

            holder = new ViewHolder();
            holder.cb_pb_sel = (CheckBox) convertView.findViewById(R.id.cb_pb_sel);
            holder.iv_pb_pic = (ImageView) convertView.findViewById(R.id.iv_pb_pic);
            holder.tv_pb_name = (TextView) convertView.findViewById(R.id.tv_pb_name);
            holder.tv_pb_price = (TextView) convertView.findViewById(R.id.tv_pb_price);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // detach the recycled row's listener so it does not update the previous item
        holder.cb_pb_sel.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring the saved state does not fire
        // onCheckedChanged and mark the bean again.
        holder.cb_pb_sel.setChecked(productMGTBean.isChecked());
        // The anonymous listener captures this position's bean, so a toggle always writes to the
        // item now shown in the row.
        holder.cb_pb_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                productMGTBean.setChecked(isChecked);
                notifyDataSetChanged();
                // Called on every toggle, after the bean is updated, so the caller can read the
                // new checked states.
                pbItemSelectListener.selectItem();
            }
        });
        // The cover is loaded at 150 by 150.
        PicassoUtils.setPicture(layoutInflater.getContext(),productMGTBean.getCoverUrl(),holder.iv_pb_pic,150,150);
        holder.tv_pb_name.setText(productMGTBean.getGoodsName());
        String symbol = layoutInflater.getContext().getString(R.string.symbol_coin);
        // The price text is the symbol_coin string followed straight by the bean's getField value.
        holder.tv_pb_price.setText(symbol + productMGTBean.getField());
        return convertView;
    }

    private static class ViewHolder{
        CheckBox cb_pb_sel;
        ImageView iv_pb_pic;
        TextView tv_pb_name;
        TextView tv_pb_price;

    }

}
