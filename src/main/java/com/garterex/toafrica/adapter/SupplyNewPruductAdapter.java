/*
 * Renders product records as rows with a cover image, the goods name and a price. Each call to
 * getView reads one bean by position, reuses or inflates the row view, and loads the image at a
 * size taken from dimension resources.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;

import java.util.List;

public class SupplyNewPruductAdapter extends MyBaseAdapter  {
    public SupplyNewPruductAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getDimension returns pixels as a float, and the int cast drops the fraction, so 120.7 px
        // becomes 120.
        int imageWidth = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_width);
        int imageHeight = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_height);
        // The cast requires every element of listData to be a SupplyNewPruductBeen.
        SupplyNewPruductBeen  pruductBeen = (SupplyNewPruductBeen) listData.get(position);
        ViewHolder holder;
        // Recycled rows skip inflation and the view lookups by using the holder stored in the tag.
        if (convertView == null) {
            convertView =  layoutInflater.inflate(R.layout.supply_new_pruduct_list, null);
            holder = new ViewHolder();
            holder.pruductImage = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            holder.pruductText= (TextView) convertView.findViewById(R.id.tv_pruduct_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_pruduct_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicassoUtils.setPicture(layoutInflater.getContext(), pruductBeen.getCoverUrl(), holder.pruductImage, imageWidth, imageHeight);
        holder.pruductText.setText(pruductBeen.getGoodsName());
        // Price is shown as "$" joined to the raw price value, so 9.99 shows as "$9.99".
        holder.priceText.setText("$"+pruductBeen.getGoodsPrice());
        return convertView;
    }
    private class ViewHolder{
        ImageView pruductImage;
        TextView pruductText,priceText;
    }
}
