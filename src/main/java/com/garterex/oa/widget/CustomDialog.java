/*
 * Builds a Dialog from a caller-given layout and finds its title, message and two button views by
 * fixed ids. It exposes these views so that subclasses and callers can fill in the text and wire
 * the confirm action. Any view missing from the layout stays null.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

/**
 * Confirmation dialog built from a layout that holds the views dialog_title (title),
 * dialog_message (text), dialog_btn_sure and dialog_btn_cancel. The cancel button closes the
 * dialog unless the caller sets its own listener.
 */
public class CustomDialog extends Dialog {

	private Activity activity;
	private TextView titleView;
	private TextView textTitle;
	private View btnSure;
	private View btnCancel;

	public CustomDialog(Activity activity, int layout, int style) {
		super(activity, style);
		this.activity = activity;
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		textTitle = (TextView) findViewById(R.id.dialog_message);
		btnSure = findViewById(R.id.dialog_btn_sure);
		btnCancel = findViewById(R.id.dialog_btn_cancel);
		if (btnCancel != null) {
			// This is only the default cancel action; a caller that sets its own listener also
			// replaces this dismiss.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/** Sets the title line of the layout. */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		} else {
			// A layout without a title view falls back to the window title.
			super.setTitle(title);
		}
	}

	/** The text line below the title. */
	public TextView getTextTitle() {
		return textTitle;
	}

	public View getBtnSure() {
		return btnSure;
	}

	public View getBtnCancel() {
		return btnCancel;
	}

	/** Shows the dialog at 85% of the screen width. */
	public void showD() {
		// The width is changed after show so it applies to the shown window; a screen 1080 px wide
		// gives 918 px.
		show();
		Window window = getWindow();
		if (window != null) {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (metrics.widthPixels * 0.85);
			window.setAttributes(lp);
		}
	}
}
