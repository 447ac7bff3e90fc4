/*
 * Sets up an indeterminate progress dialog with a message that a touch outside does not dismiss.
 */
package com.garterex.oa.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog with a message, shown while an IM request runs.
 */
public class ImProgressDialog extends ProgressDialog {

	public ImProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}
}
