/*
 * Uses two row types: title rows at positions 0 and 2 and country rows everywhere else. Position 0
 * is titled "From China" and position 2 "From Africas". The list data therefore needs entries at
 * those indices, with CountryBean items at 1 and from 3 onward. Country rows show the English name
 * with a checkbox that is always unchecked.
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

public class DemandCountryListAdapterBak extends MyBaseAdapter {

    private static final int ITEM_TYPE_TITLE = 0;
    /**
     * Equals 1, so the two view types are 0 and 1.
     */
    private static final int ITEM_TYPE_CONTENT = ITEM_TYPE_TITLE + 1;
    public DemandCountryListAdapterBak(LayoutInflater layoutInflater,
            List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
        // A non-null convertView here comes from a row of the same view type, so its tag is a
        // TitleHolder.
        case ITEM_TYPE_TITLE :
            TitleHolder titleHolder = null;
            if(convertView == null) {
                titleHolder = new TitleHolder() ;
                view = layoutInflater.inflate(R.layout.buy_demand_filter_title_item, null, false);
                titleHolder.tv_title = (TextView) view.findViewById(R.id.tv_from_title);
                view.setTag(titleHolder);
            }else {
                titleHolder = (TitleHolder) convertView.getTag();
            }
            // Only two title positions exist. Position 0 shows "From China" and position 2 falls
            // into the else branch with "From Africas".
            if(position == 0) {
               titleHolder.tv_title.setText("From China");
            }else {
                titleHolder.tv_title.setText("From Africas");
            }
            break;
        case ITEM_TYPE_CONTENT :
            ItemHolder itemHolder = null;
            // The cast comes before the convertView check, so every content position must hold a
            // CountryBean.
            CountryBean countryBean = (CountryBean) getItem(position);
            if(convertView == null) {
                itemHolder = new ItemHolder();
                view = layoutInflater.inflate(R.layout.buy_demand_filter_country_item, null, false);
                itemHolder.cb_select = (CheckBox) view.findViewById(R.id.cb_item_country_select);
                itemHolder.tv_country = (TextView) view.findViewById(R.id.tv_item_country_name);
                view.setTag(itemHolder);
                
            }else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // The checkbox is reset to unchecked on every bind, and no selection is kept.
            itemHolder.cb_select.setChecked(false);
            itemHolder.tv_country.setText(countryBean.getRegionNameEn());
            break;
        }
        return view;

    }

    @Override
    public int getItemViewType(int position) {
        // Titles sit only at positions 0 and 2. For example, position 1 and positions 3 and higher
        // return ITEM_TYPE_CONTENT.
        if(position == 0 || position == 2) {
            return ITEM_TYPE_TITLE;
        }else {
            return ITEM_TYPE_CONTENT;
        }
    }

    private class TitleHolder {
        TextView tv_title;
    }
    
    private class ItemHolder {
        CheckBox cb_select;
        TextView tv_country;
    }
}
