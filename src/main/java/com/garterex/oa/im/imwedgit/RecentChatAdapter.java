package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.List;

public class RecentChatAdapter extends BaseAdapter {

    private List<RecentChatService.RecentChatInfo> datas;
    private LayoutInflater mInflater;
    private Activity activity;

    public RecentChatAdapter(Activity context, List<RecentChatService.RecentChatInfo> datas) {
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.activity = context;
    }

    public List<RecentChatService.RecentChatInfo> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public RecentChatService.RecentChatInfo getItem(int position) {
        return datas.get(position);
    }

    /**
     * 移除会话
     *
     * @param position
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        View view = null;
        RecentChatService.RecentChatInfo recentInfo = datas.get(position);

        RecentViewHold hold;
        if (convertView == null) {
            hold = new RecentViewHold();
            view = mInflater.inflate(R.layout.recent_listview_item, null);
            hold.recName = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_name);
            hold.recMsg = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_msg);
            hold.recUnReadC = (TextView) view.findViewById(R.id.adapter_recent_item_unreadmsg);
            hold.recTime = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_time);
            hold.revIcon = (ImageView) view.findViewById(R.id.adapter_recent_item_icon);
            hold.recMsgReceipt = (ImageView) view.findViewById(R.id.recent_chat_recepit);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (RecentViewHold) convertView.getTag();
        }

        if (recentInfo.getUnreadCount() > 0) {
            hold.recUnReadC.setVisibility(View.VISIBLE);
            hold.recUnReadC.setText(recentInfo.getUnreadCount()+"");
        } else {
            hold.recUnReadC.setVisibility(View.GONE);
        }

        SpannableString spannableString = FaceConversionUtil.getInstace(activity).getExpressionString(activity,
                recentInfo.getRecentMessage(), 19);

        hold.recMsg.setText(spannableString);
        hold.recName.setText(recentInfo.getChatSubject());
        if (recentInfo.getRecentTime() != null) {
            String timeStr = DateUtil.getRecentChatTime(recentInfo.getRecentTime().getTime());
            if (TextUtils.isEmpty(timeStr)) {
                hold.recTime.setText("");
            } else {
                // 去掉时间开头的 0
                if (timeStr.startsWith("0")) {
                    hold.recTime.setText(timeStr.substring(1, timeStr.length()));
                } else {
                    hold.recTime.setText(timeStr);
                }
            }
        } else {
            hold.recTime.setText("");
        }
        ViewGroup.LayoutParams lpp = hold.recMsgReceipt.getLayoutParams();
        lpp.width = PxUtil.dip2px(activity, 15);
        lpp.height =  PxUtil.dip2px(activity, 15);
        hold.recMsgReceipt.setLayoutParams(lpp);
        String status = recentInfo.getSendStatus();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("received")) {
                hold.recMsgReceipt.setBackgroundResource(R.drawable.exsys_msg_received);
            } else if (status.equals(MessageSendStatusEnum.init.toString())) {
                hold.recMsgReceipt.setBackgroundResource(R.drawable.exsys_msg_sending);
            } else if (status.equals(MessageSendStatusEnum.Sending.toString())) {
                hold.recMsgReceipt.setBackgroundResource(R.drawable.exsys_msg_sending);
            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
                hold.recMsgReceipt.setBackgroundResource(R.drawable.exsys_msg_c2s);
            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
                lpp.width = PxUtil.dip2px(activity, 18);
                lpp.height =  PxUtil.dip2px(activity, 15);
                hold.recMsgReceipt.setLayoutParams(lpp);
                hold.recMsgReceipt.setBackgroundResource(R.drawable.exsys_msg_c2c);
            } else if (status.equals(MessageSendStatusEnum.SendFail.toString())) {
                hold.recMsgReceipt.setBackgroundResource(R.drawable.msg_unsend);
            }
        }

        switch (recentInfo.getChatType()) {
            case SingleChat:
                IconLoader.getInstace(activity).requestIcon(activity, ((ImUnifyContact) recentInfo.getRecentChatEntity()).getImNumber(), hold
                        .revIcon);
                break;
            case GroupChat:
                MyGroup group = (MyGroup) recentInfo.getRecentChatEntity();
                if (group.getType().equals(GroupChatEnum.D.name())) {
                    hold.revIcon.setImageResource(R.drawable.group_department);
                } else if (group.getType().equals(GroupChatEnum.G.name())) {
                    hold.revIcon.setImageResource(R.drawable.recentchat_group);
                }
                break;
            case NoticeChat:
                hold.revIcon.setImageResource(R.drawable.notice);
                break;
            case SystemChat:
                hold.revIcon.setImageResource(R.drawable.recentchat_system_notif);
                break;
            case GxServiceCenter:
                hold.revIcon.setImageResource(R.drawable.app_icon_small);
                break;
            default:
                break;
        }

        return view;
    }

    static class RecentViewHold {
        TextView recName;
        TextView recMsg;
        TextView recTime;
        TextView recUnReadC;
        ImageView revIcon;
        ImageView recMsgReceipt;
    }
}
