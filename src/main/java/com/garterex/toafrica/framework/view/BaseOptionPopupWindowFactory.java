/*
 * Creates option popups through a template method. newPopupWindow asks the subclass for the
 * content view and wraps it in a focusable PopupWindow. It then lets the subclass attach the
 * listener and fill in data, and sizes the window from the measured content. The inflater and
 * click listener passed to the constructor are kept in protected fields for those hooks. Every
 * call builds a new view and a new window, so initView must return a view without a parent each
 * time.
 */
package com.garterex.toafrica.framework.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds a small option popup: a subclass inflates the content view, wires the option views to
 * the click listener and fills them in; the popup closes on any touch outside it or on its content.
 */
public abstract class BaseOptionPopupWindowFactory {

    /**
     * Available to the subclass hooks; the base class never uses it itself.
     */
    protected LayoutInflater layoutInflater;
    /**
     * Handed to initEvent on every newPopupWindow call, so all popups from one factory report to
     * the same listener.
     */
    protected View.OnClickListener listener;

    public BaseOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
        this.layoutInflater = layoutInflater;
        this.listener = listener;
    }

    /**
     * Inflates the popup content.
     */
    public abstract View initView();

    /**
     * Attaches the listener to the option views of the content.
     */
    public abstract void initEvent(View contentView, View.OnClickListener l);

    public abstract void initData();

    /**
     * A new wrap-content popup each call; the content is measured up front so getWidth and
     * getHeight are usable for positioning before the first show.
     */
    public PopupWindow newPopupWindow() {
        final View contentView = initView();
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches to reach the window; 0 is fully transparent.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable lets the window take key events, so Back closes it.
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With outside touch enabled, a touch beyond the window arrives here as
                // ACTION_OUTSIDE and is consumed after dismissing; other events return false so
                // normal dispatch goes on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Any touch on the content closes the popup, including the down event that starts a tap on
        // an option.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                // false lets the option views still receive the touch.
                return false;
            }
        });
        initEvent(contentView, listener);
        initData();
        // Measured after initEvent, which may hide options.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pw.setWidth(contentView.getMeasuredWidth());
        pw.setHeight(contentView.getMeasuredHeight());
        return pw;
    }
}
