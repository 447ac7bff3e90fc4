/*
 * Builds a dropdown menu as a vertical list of rows, each with an optional icon and a white label,
 * separated by thin white lines. The constructor lays out the whole view tree once, and show wraps
 * that tree in a new PopupWindow anchored below the given view. A row click first dismisses the
 * window, then forwards the click to the item's own listener with the row as the view.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public class ExsysPopWindow {
	private PopupWindow popupWindow;
	private Context context;
	private LinearLayout view;

	public ExsysPopWindow(Context context, PopItem[] popItems) {
		this.context = context;
		this.view = new LinearLayout(context);
		this.view.setOrientation(LinearLayout.VERTICAL);
		// -2 is WRAP_CONTENT, so the menu sizes itself to its rows.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
		this.view.setLayoutParams(layoutParams);

		LinearLayout innerView = new LinearLayout(context);
		innerView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams innerViewLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		// A 7 dp right margin leaves a gap between the colored panel and the popup's right edge.
		innerViewLayoutParams.setMargins(0, 0, PxUtil.dip2px(context, 7.0F), 0);
		innerView.setLayoutParams(innerViewLayoutParams);
		innerView.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rim_popwindow_color)));
		this.view.addView(innerView);

		for (PopItem popItem : popItems) {
			// A separator follows every item but the last. The test compares references, so an
			// empty array adds nothing, and a repeated instance of the last item gets no line
			// either.
			createItemView(innerView, popItem, popItem != popItems[(popItems.length - 1)]);
		}
	}

	public void createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(this.view, -2, -2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background together with outside touchability lets a touch outside the window
		// dismiss it; being focusable lets it take key events such as Back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		this.popupWindow = popupWindow;
	}

	private void createItemView(LinearLayout lineLayout, final PopItem popItem, boolean needLine) {
		final LinearLayout itemLinearLayout = new LinearLayout(this.context);
		itemLinearLayout.setMinimumHeight(PxUtil.dip2px(this.context, 50.0F));
		itemLinearLayout.setMinimumWidth(PxUtil.dip2px(this.context, 170.0F));
		itemLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The image id defaults to 0, so items built without one get a text-only row.
		if (popItem.getImgId() > 0) {
			ImageView imageView = new ImageView(this.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
			params.height = PxUtil.dip2px(this.context, 30.0F);
			params.width = PxUtil.dip2px(this.context, 30.0F);
			// 16 is Gravity.CENTER_VERTICAL, which centers the 30 dp icon within the 50 dp minimum
			// row height.
			params.gravity = 16;
			params.setMargins(PxUtil.dip2px(this.context, 25.0F), 0, 0, 0);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(popItem.getImgId());
			imageView.setClickable(false);
			itemLinearLayout.addView(imageView);
		}

		TextView textView = new TextView(this.context);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		textViewLayoutParams.height = -2;
		textViewLayoutParams.width = -2;
		textViewLayoutParams.gravity = 16;
		textViewLayoutParams.setMargins(PxUtil.dip2px(this.context, 15.0F), 0, PxUtil.dip2px(this.context, 8.0F), 0);
		textView.setLayoutParams(textViewLayoutParams);
		textView.setGravity(16);
		// -1 is the color value 0xFFFFFFFF, opaque white.
		textView.setTextColor(-1);
		textView.setTextSize(17.0F);
		textView.setText(popItem.getValue());
		textView.setClickable(false);
		itemLinearLayout.addView(textView);

		itemLinearLayout.setClickable(true);
		itemLinearLayout.setBackgroundResource(R.drawable.exsys_popwind_press);
		itemLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// popupWindow is null until show has run, so the dismissal is skipped for a menu
				// that was never shown.
				if ((ExsysPopWindow.this.popupWindow != null) && (ExsysPopWindow.this.popupWindow.isShowing())) {
					ExsysPopWindow.this.popupWindow.dismiss();
				}
				if (popItem.getOnClickListener() != null) {
					popItem.getOnClickListener().onClick(itemLinearLayout);
				}
			}
		});
		lineLayout.addView(itemLinearLayout);
		if (needLine)
			lineLayout.addView(createLine());
	}

	private View createLine() {
		TextView warpView = new TextView(this.context);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		textViewLayoutParams.width = -1;
		// The height of 2 is in raw pixels, not dp, unlike the margins around it.
		textViewLayoutParams.height = 2;
		textViewLayoutParams.setMargins(PxUtil.dip2px(this.context, 10.0F), 0, PxUtil.dip2px(this.context, 10.0F), 0);
		warpView.setLayoutParams(textViewLayoutParams);
		warpView.setBackgroundColor(-1);
		return warpView;
	}

	public void show(View view) {
		createPopupWindow();
		// show always builds a fresh window around the same content view.
		if (this.popupWindow != null)
			this.popupWindow.showAsDropDown(view);
	}

	public static class PopItem {
		private int imgId;
		private String value;
		private View.OnClickListener onClickListener;

		public PopItem() {}

		public PopItem(String value, View.OnClickListener onClickListener) {
			this.value = value;
			this.onClickListener = onClickListener;
		}

		public PopItem(int imgId, String value, View.OnClickListener onClickListener) {
			this.imgId = imgId;
			this.value = value;
			this.onClickListener = onClickListener;
		}

		public int getImgId() {
			return this.imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public String getValue() {
			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public View.OnClickListener getOnClickListener() {
			return this.onClickListener;
		}

		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}
}
