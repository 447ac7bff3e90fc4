/*
 * Builds a small popup that looks like a tab item titled "Canceled" with a count, and overrides
 * popup creation to control how it is dismissed. newPopupWindow inflates the view, wraps it in
 * TabOptionPopupWindow, sets the focus and touch flags, then wires the count and title to the
 * inherited listener through initEvent. The returned window keeps its own reference to the count
 * TextView, so callers update the number with setCount rather than through the factory.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class TabOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    public TabOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener l) {
        super(layoutInflater, l);
    }

    @Override
    public View initView() {
        return layoutInflater.inflate(R.layout.custom_tab_item_cancel_layout, null, false);
    }
    @Override
    public void initEvent(View contentView, View.OnClickListener l) {

        TextView mTvCount = (TextView) contentView.findViewById(R.id.tv_tab_item_count);
        // Shows "0" until the caller calls setCount on the returned window.
        mTvCount.setText("0"); // 设置默认的
        TextView mTvTitle = (TextView) contentView.findViewById(R.id.tv_tab_item_title);
        mTvTitle.setText("Canceled");
        View tab_item_line = contentView.findViewById(R.id.v_tab_item_line);
        tab_item_line.setVisibility(View.GONE);
        mTvCount.setOnClickListener(l);
        mTvTitle.setOnClickListener(l);
    }
    @Override
    public void initData() {

    }

    @Override
    public PopupWindow newPopupWindow() {
        final View contentView = initView();
        // The anonymous subclass body is empty; width and height wrap the inflated content.
        final TabOptionPopupWindow pw = new TabOptionPopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){

        };

        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // Consumes ACTION_OUTSIDE touches and dismisses, so a tap outside the popup closes it
        // instead of reaching the views beneath.
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Touches that reach the content view itself dismiss the window; returning false lets
        // normal touch handling continue.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pw.isShowing()){
                    pw.dismiss();
                }
                return false;
            }
        });
        // Runs after the touch setup, using the inherited listener field for the count and title
        // clicks.
        initEvent(contentView, listener);
        initData();

        return pw;
    }

    public static class TabOptionPopupWindow extends PopupWindow{

        public View contentView;
        /**
         * Looked up in the constructor from the same content view that initEvent wires, so
         * setCount writes to the TextView the user sees.
         */
        public TextView mTvCount;

        public TabOptionPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            mTvCount = (TextView) contentView.findViewById(R.id.tv_tab_item_count);
        }

        public void setCount(int count){
            // Appending "" turns the int into text, e.g. 5 becomes "5"; passing the int directly
            // to setText would be taken as a string resource id.
            this.mTvCount.setText(count + "");
        }
    }
}
