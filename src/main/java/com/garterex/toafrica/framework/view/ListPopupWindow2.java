/*
 * Shows a list of arbitrary objects in a focusable popup window, rendered by
 * BuyDemandQuantityUnitAdapter2, and passes a tapped row plus the constructor's anchor view to a
 * subclass before dismissing. Construction applies the window attributes, inflates
 * buy_demand_post_popup and looks up the list by the caller's id, binds the adapter, then attaches
 * the click and touch handlers, in that order. Outside touches are caught by an interceptor that
 * dismisses and consumes them. A touch handled by the content root's listener also dismisses.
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
import com.garterex.toafrica.adapter.BuyDemandQuantityUnitAdapter2;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPopupWindow2 extends PopupWindow implements AdapterView.OnItemClickListener {


    private int lv_id;
    private View contentView;
    private List<Object> datas = new ArrayList<>();
    private ListView lv_strings;
    private LayoutInflater layoutInflater;
    private View anchor;

    public ListPopupWindow2(View anchor, int lv_id, LayoutInflater layoutInflater,
                            int width, int height, List<Object> datas) {
        // The content view is null here and set later by initView; true requests a focusable
        // window.
        super(null,width,height,true);
        this.lv_id = lv_id;
        this.contentView = this.contentView;
        this.anchor = anchor;
        this.datas = datas;
        this.layoutInflater = layoutInflater;
        // initView must run before initData and initEvent, because both dereference lv_strings.
        initAttr();
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        contentView = layoutInflater.inflate(R.layout.buy_demand_post_popup,null,false);
        setContentView(contentView);
        // lv_id has to identify a ListView in the inflated layout, or the cast or the next call
        // fails.
        lv_strings = (ListView) contentView.findViewById(lv_id);
        lv_strings.setDivider(null);
    }
    private void initData(){
        // The items are handed to the adapter as given; this class keeps no copy of its own.
        BuyDemandQuantityUnitAdapter2 adapter = new BuyDemandQuantityUnitAdapter2(layoutInflater, datas);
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
                // The touch is not consumed, so it still reaches the views' normal handling.
                return false;
            }
        });
    }
    private void initAttr(){
        setBackgroundDrawable(new ColorDrawable(0));//0代表全透明
        setFocusable(true);
        setTouchable(true);
        // Needed so the window is sent ACTION_OUTSIDE, the case the interceptor checks for.
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {//点击外部时关闭
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    // Consuming the outside event stops it being dispatched further once the
                    // window is dismissed.
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The subclass callback receives the anchor and runs first; the popup closes only after it
        // returns.
        onItemClick(parent,view,anchor,position,id);
        dismiss();
    }
    /**
     * Implemented by subclasses to act on the selected object at the given position.
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id);
}
