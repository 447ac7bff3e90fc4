/*
 * Builds drop-down rows from the list held by MyBaseAdapter and recycles each row, keeping its
 * text view as the row tag. Subclasses change only getItemText to show items that are not strings.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

/**
 * One text row per entry of a drop-down list (quantity units, currencies, payment terms...).
 */
public class BuyDemandQuantityUnitAdapter extends MyBaseAdapter {

    public BuyDemandQuantityUnitAdapter(LayoutInflater layoutInflater, List<String> listData) {
        super(layoutInflater, listData);
    }

    /**
     * The text shown for the item at the position.
     */
    protected String getItemText(int position) {
        // Casts the item to String, so this class by itself needs a list of strings; any other
        // element type throws ClassCastException here.
        return (String) listData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvUnit;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.buy_demand_quantity_unit_item, parent, false);
            tvUnit = (TextView) convertView.findViewById(R.id.tv_quantity_unit);
            // The tag holds the text view, so a recycled row skips findViewById.
            convertView.setTag(tvUnit);
        } else {
            tvUnit = (TextView) convertView.getTag();
        }
        tvUnit.setText(getItemText(position));
        return convertView;
    }
}
