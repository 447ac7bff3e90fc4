/*
 * Supplies the popup content for BaseOptionPopupWindowFactory: initView inflates the menu layout,
 * and initEvent gives both rows the click listener passed to the constructor.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Overflow menu of the buying-lead list title bar: "Filter" and "Category"; the click handler
 * tells them apart by the ids R.id.tv_overflow_filter and R.id.tv_overflow_category.
 */
public class ActionBarOverflowPopupWindowFactory extends BaseOptionPopupWindowFactory {

    public ActionBarOverflowPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener l) {
        super(layoutInflater, l);
    }

    @Override
    public View initView() {
        // Inflated with no parent and attachToRoot false, so the root's layout params are not
        // applied.
        return layoutInflater.inflate(R.layout.action_bar_overflow_popup, null, false);
    }

    @Override
    public void initEvent(View contentView, View.OnClickListener l) {
        contentView.findViewById(R.id.tv_overflow_filter).setOnClickListener(l);
        contentView.findViewById(R.id.tv_overflow_category).setOnClickListener(l);
    }

    @Override
    public void initData() {

    }
}
