/*
 * Builds the content of the category popup for received quotations. initView inflates its layout,
 * and initEvent wires the three category rows to the one listener passed in. The listener tells
 * the rows apart by view id.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Category choice of the received-quotation list: All, Valid and Invalid, reported through the
 * ids R.id.ll_quote_received_popup_all, _valid and _invalid.
 */
public class QuoteReceivedOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    public QuoteReceivedOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener l) {
        super(layoutInflater, l);
    }

    @Override
    public View initView() {
        return layoutInflater.inflate(R.layout.quote_received_option_popup, null, false);
    }

    @Override
    public void initEvent(View contentView, View.OnClickListener l) {
        // No option is hidden here, unlike the published-quotation popup; every row is always
        // clickable.
        contentView.findViewById(R.id.ll_quote_received_popup_all).setOnClickListener(l);
        contentView.findViewById(R.id.ll_quote_received_popup_valid).setOnClickListener(l);
        contentView.findViewById(R.id.ll_quote_received_popup_invalid).setOnClickListener(l);
    }

    @Override
    public void initData() {

    }
}
