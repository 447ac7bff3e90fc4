/*
 * Builds the action popup for one item in a supplier's product list; which rows show, and their
 * labels, depend on the status given to the constructor. initView inflates the option layout, and
 * initEvent attaches the caller's listener to the four text rows and then relabels or hides rows
 * by status. The caller tells clicks apart by matching the clicked view's id against the four
 * public constants, which are the same ids the listener is attached to.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.BaseOptionPopupWindowFactory;

/**
 * 供应商商品列表Item进行操作的popupWindow
 * 
 */
public class SupplierProductOptionPopupWindowFactory extends
		BaseOptionPopupWindowFactory {
	private static final String TAG = SupplierProductOptionPopupWindowFactory.class
			.getSimpleName();

	// -------------- item事件 start --------------------
	public static final int ORDER_DETAILS = R.id.tv_order_detail;
	public static final int ORDER_CHAT = R.id.tv_chat;
	public static final int ORDER_MAILL = R.id.tv_maill;
	public static final int ORDER_CANCEL = R.id.tv_cancel;
	// -------------- item事件 end --------------------
	private int status;

	/** 构造方法：带参数的构造器 */
	public SupplierProductOptionPopupWindowFactory(
			LayoutInflater layoutInflater, View.OnClickListener listener,
			int status) {
		super(layoutInflater, listener);
		this.status = status;
	}

	@Override
	public View initView() {
		View requestView = layoutInflater.inflate(
				R.layout.supplier_order_option_popup_edit, null, false);
		return requestView;
	}

	@Override
	public void initEvent(View entryView, View.OnClickListener listener) {

		LinearLayout ll_orderDetails = (LinearLayout) entryView
				.findViewById(R.id.ll_order_detail);
		LinearLayout ll_chat = (LinearLayout) entryView
				.findViewById(R.id.ll_chat);
		LinearLayout ll_maill = (LinearLayout) entryView
				.findViewById(R.id.ll_maill);
		LinearLayout ll_cancel = (LinearLayout) entryView
				.findViewById(R.id.ll_cancel);

		TextView tv_orderDetails = (TextView) entryView
				.findViewById(R.id.tv_order_detail);
		TextView tv_chat = (TextView) entryView.findViewById(R.id.tv_chat);
		TextView tv_maill = (TextView) entryView.findViewById(R.id.tv_maill);
		TextView tv_cancel = (TextView) entryView.findViewById(R.id.tv_cancel);

		// The listener goes on the TextViews, not the LinearLayout rows, so the clicked view's id
		// is always one of the public constants.
		tv_orderDetails.setOnClickListener(listener);
		tv_chat.setOnClickListener(listener);
		tv_maill.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);

		// Status 0 relabels all four rows. Status 2 relabels two and hides the last two. Status 3
		// keeps only the first row, relabelled for deletion. Any other status leaves all four rows
		// with the layout's own text.
		switch (status) {
		case 0:
			tv_orderDetails.setText("Remove from Shelf");
			tv_chat.setText("Set as New");
			tv_maill.setText("Set as Hot");
			tv_cancel.setText("Delete Forever");

			break;
		case 2:
			tv_orderDetails.setText("Apply for Online");
			tv_chat.setText("Delete Forever");
			// Setting the LinearLayout to GONE removes the whole row from the layout, not just its
			// text, so the popup shrinks.
			ll_maill.setVisibility(View.GONE);
			ll_cancel.setVisibility(View.GONE);

			break;
		case 3:
			tv_orderDetails.setText("Delete Forever");
			ll_chat.setVisibility(View.GONE);
			ll_maill.setVisibility(View.GONE);
			ll_cancel.setVisibility(View.GONE);
		// Case 3 has no break and falls into default, which only breaks, so the result is the
		// same.
		default:
			break;
		}

	}

	@Override
	public void initData() {

	}
}
