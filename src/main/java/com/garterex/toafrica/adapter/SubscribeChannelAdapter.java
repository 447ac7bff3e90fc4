/*
 * Lists subscribable channels as rows that show each channel's English name and a checkbox
 * matching the bean's selected flag. The adapter is itself the click listener for every checkbox
 * and passes the view, row position and new checked state to the listener given at construction.
 * It never changes the bean; updating the selection is left to that listener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;

import java.util.List;

/**
 * 加载订阅cannel
 */
public class SubscribeChannelAdapter extends MyBaseAdapter implements View.OnClickListener {

    /**
     * Receives checkbox toggles; when null, clicks are ignored.
     */
    private OnChannelCheckedListener listener;

    public SubscribeChannelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnChannelCheckedListener listener) {
        super(layoutInflater, listData);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.subscribe_channel_item, null, false);

            itemHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_subscribe_channel_name);
            itemHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_subscribe_channel_check);
            // One listener serves every row, so the position is not captured here: it is read from
            // the tag at click time because this view is later reused for other rows.
            itemHolder.cb_check.setOnClickListener(this);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Re-tagged on every bind so a recycled checkbox reports the row it now shows; a view
        // built for position 0 and reused for position 7 then reports 7.
        itemHolder.cb_check.setTag(position);
        SubscribeChannelBean channelBean = (SubscribeChannelBean) getItem(position);
        itemHolder.tv_name.setText(channelBean.getChannelNameEn());
        // Reset from the bean each time so a recycled row does not keep the previous row's check.
        itemHolder.cb_check.setChecked(channelBean.isSelected());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_subscribe_channel_check && listener != null) {
            // The tag is the Integer set in getView, unboxed here.
            int pos = (int) v.getTag();
            CheckBox cb = (CheckBox) v;
            listener.onChannelChecked(v, pos, cb.isChecked());
        }
    }

    private class ItemHolder {
        TextView tv_name;
        CheckBox cb_check;
    }

    public interface OnChannelCheckedListener {
        void onChannelChecked(View v, int index, boolean isChecked);
    }
}
