/*
 * Lists second-level categories as rows with the English name and a checkbox matching the bean's
 * selected flag. Rows are reused through an ItemHolder kept in the view's tag. The adapter is the
 * click listener for every checkbox: on a click it reads the row position stored in the checkbox
 * tag and forwards the view, checked state and index to the listener given at construction. Like
 * the channel list, it leaves the bean unchanged and lets the listener update selection.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

/**
 * 订阅二级分类列表适配器
 */
public class SubscribeSecondLevelAdapter extends MyBaseAdapter implements View.OnClickListener {

    /**
     * -1 until setIndex is called.
     */
    private int selectedPosition = -1;
    int selectedColor;
    private OnItemCheckedListener onItemCheckedListener;

    public SubscribeSecondLevelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnItemCheckedListener onItemCheckedListener) {
        super(layoutInflater, listData);

        selectedColor = layoutInflater.getContext().getResources().getColor(R.color.divider_line_E4);
        this.onItemCheckedListener = onItemCheckedListener;
    }

    public void setIndex(int selectedPosition) {
        this.selectedPosition = selectedPosition;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();

            convertView = layoutInflater.inflate(R.layout.subscribe_second_level_item, null, false);
            itemHolder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe_container);
            itemHolder.tv_categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            itemHolder.cb_categorySelected = (CheckBox) convertView.findViewById(R.id.cb_category_selected);
            // The same adapter instance handles every checkbox, so the position must come from the
            // tag, not from this bind.
            itemHolder.cb_categorySelected.setOnClickListener(this);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // recycled views must carry the current position
        itemHolder.cb_categorySelected.setTag(position);
        DemandCategoryBean categoryBean = (DemandCategoryBean) getItem(position);
        itemHolder.tv_categoryName.setText(categoryBean.getCategoryNameEn());

        // The checked state comes from the bean on every bind, so a reused view cannot carry a
        // stale check into another row.
        itemHolder.cb_categorySelected.setChecked(categoryBean.isSelected());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox id is handled; with no listener, a click changes the box on screen but
        // is reported nowhere.
        if (v.getId() == R.id.cb_category_selected) {
            if (onItemCheckedListener != null) {
                // The Integer tag set in getView, unboxed here.
                int index = (int) v.getTag();
                CheckBox cb = (CheckBox) v;
                // The argument order is view, checked state, index, which differs from the channel
                // adapter's view, index, checked state.
                onItemCheckedListener.onItemChecked(v, cb.isChecked(), index);
            }
        }
    }

    private class ItemHolder {

        TextView tv_categoryName;

        CheckBox cb_categorySelected;

        RelativeLayout rl_container;
    }

    /**
     * Called after the checkbox has toggled, so isChecked is the new state.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(View v, boolean isChecked, int index);
    }
}
