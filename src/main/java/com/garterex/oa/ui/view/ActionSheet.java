/*
 * Builds and shows a dialog pinned to the bottom of the screen with three tappable text rows, and
 * reports which row was tapped through OnActionSheetSelected. showSheet inflates the layout and
 * gives each row a fixed index: title is 0, content is 1 and cancel is 2. A tap reports its index
 * and then dismisses the dialog, and the dialog is returned already shown. When the context is an
 * AmanboDetailActivity, the first two rows are relabelled and tinted.
 */
package com.garterex.oa.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.rim.sdk.R;

public class ActionSheet {

	private ActionSheet() {
	}

	public static Dialog showSheet(Context context,
			final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// Asks for far more width than any screen has, so the layout takes the widest space the
		// dialog window gives it.
		layout.setMinimumWidth(10000);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView content = (TextView) layout.findViewById(R.id.content);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		if(context instanceof AmanboDetailActivity){
			title.setText("Mail");
			title.setTextColor(Color.parseColor("#037BFF"));
			content.setText("Delete");
			// Only the text colour depends on isFriend; the content row's listener below still
			// reports 1 either way.
			boolean isFriend = ((AmanboDetailActivity)context).isFriend();
			if(!isFriend){
				content.setTextColor(Color.parseColor("#aaaaaa"));
			}
		}
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(0);
				dlg.dismiss();
			}
		});
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(2);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		// Pushing the edited attributes places the window at the bottom edge with no offset.
		dlg.onWindowAttributesChanged(lp);
		// Touches outside do not cancel the dialog, but a back press still does and reaches
		// cancelListener when one is given; row taps call dismiss, not cancel, so they never reach
		// it.
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);

		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	public interface OnActionSheetSelected {
		/**
		 * whichButton is 0, 1 or 2 for the title, content and cancel rows.
		 */
		void onClick(int whichButton);
	}

}
