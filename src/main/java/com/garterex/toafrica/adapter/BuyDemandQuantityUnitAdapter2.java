/*
 * Keeps its own typed reference to the same list it hands to the parent, and overrides only the
 * text lookup, so row inflation and recycling stay in the parent.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;

import com.garterex.toafrica.model.bean.ShipTermsTypeBean;

import java.util.List;

/**
 * Same rows as BuyDemandQuantityUnitAdapter, for a list of beans: a trade-term bean shows its item
 * name, any other entry its text.
 */
public class BuyDemandQuantityUnitAdapter2 extends BuyDemandQuantityUnitAdapter {

    private final List<Object> items;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BuyDemandQuantityUnitAdapter2(LayoutInflater layoutInflater, List<Object> listData) {
        // The raw cast lets a List<Object> reach the List<String> parameter; the parent's String
        // cast never runs because getItemText is overridden.
        super(layoutInflater, (List) listData);
        this.items = listData;
    }

    @Override
    protected String getItemText(int position) {
        Object item = items.get(position);
        if (item instanceof ShipTermsTypeBean) {
            return ((ShipTermsTypeBean) item).getItemName();
        }
        // String.valueOf turns a null entry into the text "null" rather than throwing.
        return String.valueOf(item);
    }
}
