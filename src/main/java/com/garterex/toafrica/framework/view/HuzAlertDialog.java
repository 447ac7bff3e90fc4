/*
 * Builds a PromptDialog that shows title and message, using an AlertDialog-style builder. create()
 * passes the negative button as button 1 and the positive button as button 2. Each one is wrapped
 * so that the caller's DialogInterface listener gets the DialogInterface button constant, and the
 * dialog is then dismissed.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert dialog with the look of PromptDialog and an AlertDialog.Builder-like builder: the
 * negative button sits on the left, the positive one on the right, and a button click closes the
 * dialog after its listener ran.
 */
public class HuzAlertDialog extends PromptDialog {

    private HuzAlertDialog(Context context, CharSequence title, CharSequence message,
                           CharSequence negativeText, PromptDialog.OnClickListener negativeListener,
                           CharSequence positiveText, PromptDialog.OnClickListener positiveListener) {
        super(context, title, message, VIEW_STYLE_TITLE | VIEW_STYLE_MESSAGE,
                negativeText, negativeListener, positiveText, positiveListener);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Dialogs can be cancelled by default, as with the platform builder.
         */
        private boolean cancelable = true;
        /**
         * A button whose text stays null is hidden by PromptDialog.
         */
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public HuzAlertDialog create() {
            HuzAlertDialog dialog = new HuzAlertDialog(context, title, message,
                    negativeText, wrap(negativeListener, DialogInterface.BUTTON_NEGATIVE),
                    positiveText, wrap(positiveListener, DialogInterface.BUTTON_POSITIVE));
            // setCancelable is a Dialog method, so it works on the dialog as soon as it is built.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * The wrapper is never null, so PromptDialog's own dismiss-when-no-listener path is not
         * used here. The dialog closes after the listener runs, and also when there is no
         * listener.
         */
        private static PromptDialog.OnClickListener wrap(final DialogInterface.OnClickListener l, final int which) {
            return new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int button) {
                    if (l != null) {
                        // which is the DialogInterface constant captured in create(), not the 1 or
                        // 2 that PromptDialog passes in as button.
                        l.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            };
        }
    }
}
