/*
 * Shows a list of strings in a focusable popup window and hands a tapped row, together with the
 * anchor view given at construction, to a subclass before closing. The constructor runs the setup
 * steps in a fixed order: window attributes first, then inflating the layout and finding the list
 * by the caller's id, then attaching the adapter, then wiring clicks and touches. The adapter and
 * click steps use the list found in the view step. A touch outside the window closes it, and so
 * does a touch that reaches the content root's own listener.
 */
package com.garterex.toafrica.framework.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuantityUnitAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {


    private int lv_id;
    private View contentView;
    private List<String> datas = new ArrayList<String>();
    private ListView lv_strings;
    private LayoutInflater layoutInflater;
    private View anchor;

    public ListPopupWindow(View anchor, int lv_id, LayoutInflater layoutInflater,
                           int width, int height, List<String> datas) {
        // The popup starts with no content view; initView supplies it. The last argument makes the
        // window focusable.
        super(null,width,height,true);
        this.lv_id = lv_id;
        this.contentView = this.contentView;
        this.anchor = anchor;
        this.datas = datas;
        this.layoutInflater = layoutInflater;
        // These calls must keep this order: initData and initEvent both use lv_strings, which is
        // only assigned in initView.
        initAttr();
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        contentView = layoutInflater.inflate(R.layout.buy_demand_post_popup,null,false);
        setContentView(contentView);
        // lv_id must name a ListView inside buy_demand_post_popup. Otherwise findViewById returns
        // null and setDivider throws, or the cast fails.
        lv_strings = (ListView) contentView.findViewById(lv_id);
        lv_strings.setDivider(null);
    }
    private void initData(){
        // The adapter is built over the list passed to the constructor.
        BuyDemandQuantityUnitAdapter adapter = new BuyDemandQuantityUnitAdapter(layoutInflater, datas);
        lv_strings.setAdapter(adapter);
    }
    private void initEvent(){
        lv_strings.setOnItemClickListener(this);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isShowing()){
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so normal dispatch continues after
                // the dismiss.
                return false;
            }
        });
    }
    private void initAttr(){
        setBackgroundDrawable(new ColorDrawable(0));//0代表全透明
        setFocusable(true);
        setTouchable(true);
        // Outside touchability lets the window receive ACTION_OUTSIDE events, which the
        // interceptor below handles.
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {//点击外部时关闭
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    // Only the outside event is consumed. Every other event returns false and is
                    // dispatched as usual.
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the anchor through so the subclass knows which view opened the popup. The
        // subclass hook runs before dismiss, while the window is still showing.
        onItemClick(parent,view,anchor,position,id);
        dismiss();
    }
    /**
     * Hook a subclass implements to react to the chosen row; position indexes the list given to
     * the constructor.
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id);
}
