/*
 * Binds system notification messages into rows of recent_listview_item, and reuses recycled rows
 * through a view holder kept in the row's tag. For each row, getView loads the stored MessageBlob
 * for the message id and branches on its type attribute. Types 2, 3 and 4 each set an icon, the
 * time and the unread badge, and fill the name and text lines from different sources. Any other
 * type leaves the row as the recycled view last showed it.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class ImSystemNotifAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<ImMessage> mData;

    public ImSystemNotifAdapter(Context context, ArrayList<ImMessage> arr) {
        mInflater = LayoutInflater.from(context);
        this.mData = arr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ImMessage cm = mData.get(pos);
        RecentViewHold holder;
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recent_listview_item, null);
            holder = new RecentViewHold();
            holder.recName = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_name);
            holder.recMsg = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_msg);
            holder.recUnReadC = (TextView) convertView.findViewById(R.id.adapter_recent_item_unreadmsg);
            holder.recTime = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_time);
            holder.revIcon = (ImageView) convertView.findViewById(R.id.adapter_recent_item_icon);
            holder.recMsgReceipt = (ImageView) convertView.findViewById(R.id.recent_chat_recepit);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHold) convertView.getTag();
        }
        try {
            // Any exception from the lookup or the binding is caught below. The row is then
            // returned partly bound, or as it was recycled.
            MessageBlob blob = MessageBlob.getMessageBlob(context, cm.getMsgId());

            Message msg = blob.getMsgBlob();
            // 属性100为消息类型，属性110为未读标记(0未读，1已读)
            int type = msg.getShortAttribute(100);

            switch (type) {
                // Type 2 uses the notice icon, takes the title from string attribute 3 and the
                // text from the stored ImMessage body.
                case 2:
                    holder.revIcon.setImageResource(R.drawable.notice);
                    // The receipt icon is hidden in all three handled types.
                    holder.recMsgReceipt.setVisibility(View.GONE);
                    // The time is set only when present. A null time leaves the recycled row's
                    // previous time in place.
                    if (cm.getMsgTime() != null) {
                        holder.recTime.setText(DateUtil.getRecentChatTime(cm
                                .getMsgTime().getTime()));
                    }
                    int newNotif = msg.getIntAttribute(110);
                    // A value of 0 shows the unread badge and 1 hides it. Any other value leaves
                    // the badge as it was on the recycled view.
                    if (newNotif == 0) {
                        holder.recUnReadC
                                .setVisibility(View.VISIBLE);

                    } else if (newNotif == 1) {
                        holder.recUnReadC
                                .setVisibility(View.GONE);
                    }
                    holder.recName.setText(msg
                            .getStringAttribute(3));
                    holder.recMsg.setText(cm.getMsgBody());
                    break;
                // Type 3 is the same as type 2, except the title is the fixed register_user
                // string.
                case 3:
                    holder.revIcon.setImageResource(R.drawable.notice);
                    holder.recMsgReceipt.setVisibility(View.GONE);
                    if (cm.getMsgTime() != null) {
                        holder.recTime.setText(DateUtil.getRecentChatTime(cm.getMsgTime().getTime()));
                    }
                    int newfeed = msg.getIntAttribute(110);
                    if (newfeed == 0) {
                        holder.recUnReadC
                                .setVisibility(View.VISIBLE);

                    } else if (newfeed == 1) {
                        holder.recUnReadC
                                .setVisibility(View.GONE);
                    }
                    holder.recName.setText(context.getResources().getString(R.string.register_user));
                    holder.recMsg.setText(cm.getMsgBody());
                    break;
                // Type 4 uses the comment icon. The title comes from the packet's message body and
                // the text from string attribute 1, not from the stored ImMessage body.
                case 4:
                    holder.revIcon.setImageResource(R.drawable.box_comment);
                    holder.recMsgReceipt.setVisibility(View.GONE);
                    if (cm.getMsgTime() != null) {
                        holder.recTime.setText(DateUtil.getRecentChatTime(cm
                                .getMsgTime().getTime()));
                    }
                    int newMess = msg.getIntAttribute(110);
                    if (newMess == 0) {
                        holder.recUnReadC
                                .setVisibility(View.VISIBLE);

                    } else if (newMess == 1) {
                        holder.recUnReadC
                                .setVisibility(View.GONE);
                    }
                    holder.recName.setText(msg
                            .getMessageBody());
                    holder.recMsg.setText(msg
                            .getStringAttribute(1));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    static class RecentViewHold {
        TextView recName, recMsg, recTime, recUnReadC;
        ImageView revIcon, recMsgReceipt;

    }
}
