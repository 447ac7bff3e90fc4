/*
 * Base for the IM dialogs. The constructor removes the title bar, onCreate calls the subclass's
 * createView, and showD shows the dialog and then sizes its window.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog of the IM screens, shown at 85% of the screen width. Subclasses set their
 * content in the constructor or in createView, which runs when the dialog is created.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		// This must run before any content is set, which is why it sits in the constructor rather
		// than in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Builds the content when the dialog is created. */
	protected abstract void createView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}

	/** Shows the dialog; a tap outside closes it. */
	public void showD() {
		setCanceledOnTouchOutside(true);
		// show runs first: the first show triggers onCreate and so createView, and the width is
		// applied only after that.
		show();
		Window window = getWindow();
		if (window != null) {
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			WindowManager.LayoutParams lp = window.getAttributes();
			// For example, a 1080-pixel-wide screen gives a 918-pixel dialog. The height stays as
			// the window already had it.
			lp.width = (int) (metrics.widthPixels * 0.85);
			window.setAttributes(lp);
		}
	}

	/** Closes the dialog if it is showing. */
	public void dismissD() {
		if (isShowing()) {
			dismiss();
		}
	}
}
