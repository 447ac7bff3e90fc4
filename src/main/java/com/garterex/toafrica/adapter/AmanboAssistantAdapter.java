/*
 * Shows system messages as left-aligned chat bubbles with the assistant icon. Each item's content
 * is parsed as HTML with its links made tappable, and its creation time goes in the date view.
 */
package com.garterex.toafrica.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SystemUnreadListBean;

import java.util.List;

public class AmanboAssistantAdapter extends MyBaseAdapter {
    /**
     * Holds the holder of the row bound last; getView reassigns it on every call, so it carries no
     * state between rows.
     */
    private ViewHolder holder;
    private boolean hasNoData;

    public AmanboAssistantAdapter(LayoutInflater layoutInflater, List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are cast to SystemUnreadListBean.DataList, so the list must hold only that type.
        SystemUnreadListBean.DataList conversationBean = (SystemUnreadListBean.DataList) getItem(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chat_item_txt_left, null);
            holder = new ViewHolder();
            holder.senderIcon = (ImageView) convertView.findViewById(R.id.chat_item_txt_left_icon);
            holder.dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
            holder.messageBody = (TextView) convertView.findViewById(R.id.chat_item_txt_left_msgcount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.senderIcon.setVisibility(View.VISIBLE);
        holder.dateTimeView.setVisibility(View.VISIBLE);
        holder.senderIcon.setBackgroundResource(R.drawable.messenger_icon_assistant_nor);

        holder.dateTimeView.setText(conversationBean.getCreateTime());
        // fromHtml turns tags in the content into styled text and link spans, and
        // LinkMovementMethod below makes those links respond to taps.
        Spanned spanned = Html.fromHtml(conversationBean.getContent());

        holder.messageBody.setText(spanned);
        holder.messageBody.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    private static class ViewHolder {
        ImageView senderIcon;
        TextView messageBody;
        TextView dateTimeView;
    }
}
