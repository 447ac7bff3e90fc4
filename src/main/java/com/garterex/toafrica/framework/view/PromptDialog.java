/*
 * Builds its view in onCreate from R.layout.prompt_dialog and from values fixed at construction.
 * Title and message show only when their style bit is set and they have text, and each button
 * shows when its text is not null. The divider appears only with two buttons and the button bar
 * with at least one. Builder collects the values and create() or show() makes the dialog;
 * HuzAlertDialog reuses it through the protected constructor.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A small confirm dialog: a title, a message and up to two buttons (button 1 on the left, button 2
 * on the right). Button listeners decide themselves whether to dismiss it.
 */
public class PromptDialog extends Dialog {

    /**
     * View style bits: which text parts are shown. The default shows both; a part is also hidden
     * when it has no text.
     */
    public static final int VIEW_STYLE_TITLE = 1;
    /**
     * The bits combine with |: 3 shows both parts, 2 shows only the message.
     */
    public static final int VIEW_STYLE_MESSAGE = 2;

    /**
     * Called instead of the default dismiss; a listener that is set has to dismiss the dialog
     * itself.
     */
    public interface OnClickListener {
        /**
         * @param which 1 for button 1, 2 for button 2
         */
        void onClick(Dialog dialog, int which);
    }

    private final CharSequence title;
    private final CharSequence message;
    private final int viewStyle;
    private final CharSequence button1Text;
    private final OnClickListener button1Listener;
    private final CharSequence button2Text;
    private final OnClickListener button2Listener;

    /**
     * Protected, so code outside the package and its subclasses makes the dialog through Builder.
     */
    protected PromptDialog(Context context, CharSequence title, CharSequence message, int viewStyle,
                           CharSequence button1Text, OnClickListener button1Listener,
                           CharSequence button2Text, OnClickListener button2Listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.viewStyle = viewStyle;
        this.button1Text = button1Text;
        this.button1Listener = button1Listener;
        this.button2Text = button2Text;
        this.button2Listener = button2Listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.prompt_dialog, null, false);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, so only what the layout draws is seen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvTitle = (TextView) content.findViewById(R.id.tv_prompt_dialog_title);
        TextView tvMessage = (TextView) content.findViewById(R.id.tv_prompt_dialog_message);
        // Example: with viewStyle 2 the title stays hidden even when it has text.
        showText(tvTitle, title, (viewStyle & VIEW_STYLE_TITLE) != 0);
        showText(tvMessage, message, (viewStyle & VIEW_STYLE_MESSAGE) != 0);

        Button button1 = (Button) content.findViewById(R.id.bt_prompt_dialog_button1);
        Button button2 = (Button) content.findViewById(R.id.bt_prompt_dialog_button2);
        boolean has1 = showButton(button1, button1Text, button1Listener, 1);
        boolean has2 = showButton(button2, button2Text, button2Listener, 2);
        // The divider goes between two buttons, so a single button shows none.
        content.findViewById(R.id.v_prompt_dialog_divider).setVisibility(has1 && has2 ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.ll_prompt_dialog_buttons).setVisibility(has1 || has2 ? View.VISIBLE : View.GONE);
    }

    private static void showText(TextView tv, CharSequence text, boolean styleShows) {
        // Null or empty text hides the view whatever the style bit says.
        if (styleShows && !TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private boolean showButton(Button button, CharSequence text, final OnClickListener l, final int which) {
        // Only null hides a button; empty text still shows an empty button.
        if (text == null) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(PromptDialog.this, which);
                } else {
                    // Without a listener, a click simply closes the dialog.
                    dismiss();
                }
            }
        });
        return true;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Both parts are shown by default.
         */
        private int viewStyle = VIEW_STYLE_TITLE | VIEW_STYLE_MESSAGE;
        private CharSequence button1Text;
        private OnClickListener button1Listener;
        private CharSequence button2Text;
        private OnClickListener button2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The text is read from resources with the builder's context at the time the setter is
         * called.
         */
        public Builder setTitle(int resId) {
            this.title = context.getText(resId);
            return this;
        }

        /**
         * null leaves the dialog without a title.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = context.getText(resId);
            return this;
        }

        /**
         * A combination of VIEW_STYLE_TITLE and VIEW_STYLE_MESSAGE.
         */
        public Builder setViewStyle(int viewStyle) {
            this.viewStyle = viewStyle;
            return this;
        }

        /**
         * Buttons are set only by resource id; a button that is never set keeps null text and is
         * hidden.
         */
        public Builder setButton1(int textResId, OnClickListener listener) {
            this.button1Text = context.getText(textResId);
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton2(int textResId, OnClickListener listener) {
            this.button2Text = context.getText(textResId);
            this.button2Listener = listener;
            return this;
        }

        public PromptDialog create() {
            return new PromptDialog(context, title, message, viewStyle, button1Text, button1Listener,
                    button2Text, button2Listener);
        }

        /**
         * Calls create() and then show(); the returned dialog can be dismissed later.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
