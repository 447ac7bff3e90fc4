/*
 * Builds the product-status tab popup, whose four rows show a count per status and report clicks
 * to the caller's listener. newPopupWindow inflates the layout and wraps it in a
 * TabOptionPopupWindow sized to its content. It sets the window to dismiss on outside and
 * blank-area touches, then runs initEvent, which stores the four TextViews in static fields and
 * shows zero counts. setCount writes through those static fields, so it updates whichever popup
 * was built last and needs newPopupWindow to have run first.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.BaseOptionPopupWindowFactory;

/**
 * 供应商商品状态Tab选择的popupWindow
 * 
 */
public class TabOptionProductPopupWindowFactory extends
		BaseOptionPopupWindowFactory {
	private static final String TAG = TabOptionProductPopupWindowFactory.class
			.getSimpleName();



	/**
	 * These fields are static, so all instances and the nested popup class share one set of views;
	 * building a second popup redirects setCount on the first one.
	 */
	static TextView tv_orderDetails;
	static TextView tv_chat;
	static TextView tv_maill;
	static TextView tv_cancel;

	/** 构造方法：带参数的构造器 */
	public TabOptionProductPopupWindowFactory(
			LayoutInflater layoutInflater, View.OnClickListener listener) {
		super(layoutInflater, listener);
	}

	@Override
	public View initView() {
		View requestView = layoutInflater.inflate(
				R.layout.supplier_order_option_popup_edit, null, false);
		return requestView;
	}

	@Override
	public void initEvent(View entryView, View.OnClickListener listener) {



		tv_orderDetails = (TextView) entryView
				.findViewById(R.id.tv_order_detail);
		tv_chat = (TextView) entryView.findViewById(R.id.tv_chat);
		tv_maill = (TextView) entryView.findViewById(R.id.tv_maill);
		tv_cancel = (TextView) entryView.findViewById(R.id.tv_cancel);

		tv_orderDetails.setText("On Sale (0)");
		tv_chat.setText("Waiting for Approval (0)");
		tv_maill.setText("Off Shelf (0)");
		tv_cancel.setText("Approval Not Pass (0)");

		tv_orderDetails.setOnClickListener(listener);
		tv_chat.setOnClickListener(listener);
		tv_maill.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);
	}

	@Override
	public PopupWindow newPopupWindow() {
		final View entryView = initView();
		final TabOptionPopupWindow pw = new TabOptionPopupWindow(entryView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT) {
		};

		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// ACTION_OUTSIDE reaches this interceptor because outside touch is enabled just above;
		// returning true consumes the touch after dismissing.
		pw.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		// 空白区域点击消失
		entryView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pw.isShowing())
					pw.dismiss();
				return false;
			}
		});

		// initEvent runs before the window is returned, so the static views are filled before any
		// caller can reach setCount.
		initEvent(entryView, this.listener);
		initData();

		return pw;
	}

	@Override
	public void initData() {

	}

	/**
	 * 带各状态商品数量的popupWindow
	 * 
	 * 
	 */
	public static class TabOptionPopupWindow extends PopupWindow {
		public View contentView;

		public TabOptionPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
		}

		/**
		 * 设置和显示数量
		 * 
		 * @param pending
		 *            在售
		 * @param uncompleted
		 *            待审核
		 * @param completed
		 *            已下架
		 * @param cancel
		 *            审核未通过
		 */
		public void setCount(int pending, int uncompleted, int completed,
				int cancel) {
			// Example: setCount(3, 1, 0, 2) shows "On Sale (3)" in the first row and "Approval Not
			// Pass (2)" in the last.
			tv_orderDetails.setText("On Sale (" + pending + ")");
			tv_chat.setText("Waiting for Approval (" + uncompleted + ")");
			tv_maill.setText("Off Shelf (" + completed + ")");
			tv_cancel.setText("Approval Not Pass (" + cancel + ")");
		}
	}
}
