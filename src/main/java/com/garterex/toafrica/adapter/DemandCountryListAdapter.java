/*
 * Lists countries for a filter, each row with a checkbox whose state comes from
 * CountryBean.isSelected. Clicks go to the adapter's onClick. It reads the row position from the
 * checkbox tag and calls the abstract onCountrySelected with the box's new state. The adapter does
 * not write that state back to the bean, so a rebind shows whatever isSelected returns.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.List;

public abstract class DemandCountryListAdapter extends MyBaseAdapter implements View.OnClickListener {

    public DemandCountryListAdapter(LayoutInflater layoutInflater,
            List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if(convertView == null) {
            itemHolder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.buy_demand_filter_country_item, null, false);
            // The holder is tagged before its fields are filled. This works because the tag stores
            // the holder object itself.
            convertView.setTag(itemHolder);
            itemHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_item_country_select);
            itemHolder.tv_country = (TextView) convertView.findViewById(R.id.tv_item_country_name);
        }else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        CountryBean countryBean = (CountryBean) getItem(position);
        // The checked state and position tag are reset on every bind, because the checkbox may
        // come from a row showing another country.
        itemHolder.cb_select.setChecked(countryBean.isSelected());
        itemHolder.cb_select.setTag(position);
        itemHolder.tv_country.setText(countryBean.getRegionNameEn());
        // Reassigned on each bind, but it is always this adapter instance.
        itemHolder.cb_select.setOnClickListener(this);
        return convertView;
    }

    private class ItemHolder {
        CheckBox cb_select;
        TextView tv_country;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v ;
        // The tag holds the row position as an Integer, set in getView, and is unboxed here.
        int position = (Integer) checkBox.getTag();
        CountryBean countryBean = (CountryBean) listData.get(position);
        onCountrySelected(v, checkBox.isChecked(), position);
    }

    /**
     * Receives the clicked checkbox, its state after the click and the row position.
     */
    public abstract void onCountrySelected(View v, boolean isSelected, int position);

}
