/*
 * Backs a grid of option labels in which a single position is drawn as selected. The index field
 * decides which cell gets the yellow background and title colour; every other cell gets the gray
 * style. Callers set the index and then ask the grid to redraw.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.List;

public class OrderModelAttrsAdapter extends BaseAdapter {

    /**
     * The selected position; it starts at 0, so the first option is highlighted until
     * setSelectedIndex is called.
     */
    private int index;
    private List<String> list;

    public OrderModelAttrsAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when none is recycled, and both styles are reapplied every
        // time so a reused cell loses its old highlight.
        if (convertView == null) {
            convertView= View.inflate(UIUtils.getApplicationContext(), R.layout.order_item,null);
        }
        TextView view = (TextView) convertView.findViewById(R.id.tv_model_attrs_item);
        if(position == index){
            view.setBackgroundResource(R.drawable.shape_product_model_tv_bg_yellow);
            view.setTextColor(UIUtils.getApplicationContext().getResources().getColor(R.color.text_title_color));
        }else{
            view.setBackgroundResource(R.drawable.shape_product_model_tv_bg_gray);
            view.setTextColor(UIUtils.getApplicationContext().getResources().getColor(R.color.text_primary_title_color));
        }
        view.setText(list.get(position));
        return convertView;
    }

    /**
     * Only stores the index; the grid must be invalidated or notified before the change becomes
     * visible.
     */
    public void setSelectedIndex(int position){
        index = position;
    }
}
