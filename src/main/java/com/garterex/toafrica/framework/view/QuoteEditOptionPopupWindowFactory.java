/*
 * Builds the content of a popup of actions on one published quotation. All five options report to
 * the single click listener given to the constructor. The quote's status decides which options
 * stay visible before the popup is shown.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Actions on one of my published quotations. The click handler switches on the option ids
 * R.id.tv_apply_support, tv_contact_buyer, tv_edit, tv_cancel and tv_delete.
 */
public class QuoteEditOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    /**
     * Quote statuses as used by the published-quotation tabs.
     */
    private static final int STATUS_CANCELED = 0;
    private static final int STATUS_VALID = 1;
    private static final int STATUS_EXPIRED = 2;

    /**
     * One of the STATUS_ values. It is assigned only in the constructor and read only by
     * initEvent, so a different status needs a new factory.
     */
    private int status;

    public QuoteEditOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener l, int status) {
        super(layoutInflater, l);
        this.status = status;
    }

    @Override
    public View initView() {
        // Inflated without a parent and not attached, so the caller places the returned view.
        return layoutInflater.inflate(R.layout.quote_edit_option_popup, null, false);
    }

    @Override
    public void initEvent(View contentView, View.OnClickListener l) {
        View applySupport = contentView.findViewById(R.id.tv_apply_support);
        View contactBuyer = contentView.findViewById(R.id.tv_contact_buyer);
        View edit = contentView.findViewById(R.id.tv_edit);
        View cancel = contentView.findViewById(R.id.tv_cancel);
        View delete = contentView.findViewById(R.id.tv_delete);
        // Every option shares one listener, which tells the options apart by view id.
        applySupport.setOnClickListener(l);
        contactBuyer.setOnClickListener(l);
        edit.setOnClickListener(l);
        cancel.setOnClickListener(l);
        delete.setOnClickListener(l);

        // A valid quote can still be edited or canceled; a canceled or expired one can only be
        // deleted.
        switch (status) {
            case STATUS_VALID:
                delete.setVisibility(View.GONE);
                break;
            case STATUS_CANCELED:
            case STATUS_EXPIRED:
                edit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            // Any other status value hides nothing, so all five options show.
            default:
                break;
        }
    }

    /**
     * Nothing to load: all setup happens in initView and initEvent.
     */
    @Override
    public void initData() {

    }
}
