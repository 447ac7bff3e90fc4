/*
 * Builds the content of an order-options popup. It inflates a layout with detail, chat, mail and
 * cancel rows, sends taps on each row's text to one shared listener, and hides rows according to
 * the status number given at construction. The public constants expose those text view ids, so the
 * listener can tell which option was tapped by comparing v.getId().
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class SupplierOrderOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    /**
     * Chooses which rows stay visible in initEvent; any value other than 1, 2 or 3 leaves the
     * detail, mail and cancel rows all shown.
     */
    private int status;

    public SupplierOrderOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener l, int status) {
        super(layoutInflater, l);
        this.status = status;
    }

    @Override
    public View initView() {
        return layoutInflater.inflate(R.layout.supplier_order_option_popup_edit, null, false);
    }
    @Override
    public void initEvent(View contentView, View.OnClickListener l) {
        LinearLayout ll_order_detail = (LinearLayout) contentView.findViewById(R.id.ll_order_detail);
        LinearLayout ll_chat = (LinearLayout) contentView.findViewById(R.id.ll_chat);
        LinearLayout ll_maill = (LinearLayout) contentView.findViewById(R.id.ll_maill);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
        
        TextView tv_order_detail = (TextView) contentView.findViewById(R.id.tv_order_detail);
        TextView tv_chat = (TextView) contentView.findViewById(R.id.tv_chat);
        TextView tv_maill = (TextView) contentView.findViewById(R.id.tv_maill);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        // The listener goes on the TextViews, not the rows, so the ids a handler receives are the
        // tv_ ids matched by the constants below.
        tv_order_detail.setOnClickListener(l);
        tv_chat.setOnClickListener(l);
        tv_maill.setOnClickListener(l);
        tv_cancel.setOnClickListener(l);

        // Statuses 1 and 3 hide only cancel, while 2 also hides order detail; for example, status
        // 2 leaves only the mail row, since chat is hidden below.
        switch (status) {
            case 1:
                ll_cancel.setVisibility(View.GONE);
                break;
            case 2:
                ll_order_detail.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                break;
            case 3:
                ll_cancel.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch for every status, so the chat row never shows whatever the status
        // is.
        ll_chat.setVisibility(View.GONE);// 隐藏功能
    }
    @Override
    public void initData() {

    }

    /**
     * These equal the ids the shared listener is registered on, so a click handler can switch on
     * v.getId() against them.
     */
    public static final int ORDER_DETAILS = R.id.tv_order_detail;
    public static final int ORDER_CHAT = R.id.tv_chat;
    public static final int ORDER_MAILL = R.id.tv_maill;
    public static final int ORDER_CANCEL = R.id.tv_cancel;
}
