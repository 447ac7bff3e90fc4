/*
 * Keeps the end compound drawable in step with focus and text. The focus listener and the text
 * watcher both call updateClearIcon, which puts the clear drawable in the end slot or empties it,
 * leaving the other three slots alone. onTouchEvent then treats an up event over that slot as a
 * request to clear.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps an end drawable from the layout, otherwise uses the platform's clear icon.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        }
        // The icon is sized to 1.5 times the text size, e.g. 28 px text gives a 42 px square,
        // whatever its intrinsic size.
        int size = (int) (getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        // A caller that sets its own focus listener replaces this one, and the icon then stops
        // following focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateClearIcon();
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event is checked, and only while the icon is shown. The hit area is the icon
        // width plus the drawable padding, measured in from the end padding, which is on the left
        // in RTL layouts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int iconWidth = clearDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean onIcon = rtl
                    ? event.getX() < getPaddingStart() + iconWidth
                    : event.getX() > getWidth() - getPaddingEnd() - iconWidth;
            if (onIcon) {
                // Emptying the text fires afterTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
