/*
 * Fills the common row for a group conversation, whose msgOwn is the group id, looking the group
 * up in GroupService on every bind and again on tap.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.rim.sdk.R;

/**
 * Row of a group chat: group icon and name, the latest message with its sender. A tap opens the
 * group chat.
 */
public class GroupRecentChatHandler extends BoxDefaultRecentChatViewHandler {

	public GroupRecentChatHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		super(context, recentChatAdapter);
	}

	@Override
	public void bindInfo(int position) {
		super.bindInfo(position);
		// The row must carry a RecentChat and an ImMessage; both are used without null checks.
		RecentChatInfo info = getList().get(position);
		String groupId = info.getRecentChat().getMsgOwn();
		MyGroup group = GroupService.newGroupService(getActivity()).getGroup(groupId);
		getTopNameText().setText(getGroupName(group, groupId));
		// Only a group whose type equals the name of GroupChatEnum.D gets the department icon; an
		// unknown group gets the generic one.
		if (group != null && GroupChatEnum.D.name().equals(group.getType())) {
			setIcon(R.drawable.group_department);
		} else {
			setIcon(R.drawable.recentchat_group);
		}
		ImMessage message = info.getImMessage();
		String body = message.getMsgBody() == null ? "" : message.getMsgBody();
		// Only received messages with a sender id get the member's shown name and a colon in front
		// of the body.
		if (message.isMsgReceiver() && !TextUtils.isEmpty(message.getMsgSenderId())) {
			String sender = GroupService.newGroupService(getActivity()).getGroupMemberShowName(groupId, message.getMsgSenderId());
			body = sender + ": " + body;
		}
		// The prefixed body goes through FaceConversionUtil before it is shown.
		getBodyText().setText(FaceConversionUtil.getInstace(getActivity()).getExpressionString(getActivity(), body, 19));
		setUnReadCount(info.getRecentChat().getMsgUnReadCount());
		setStatusImage(message.isMsgReceiver(), message.getMsgSendStatus());
		setTime(info.getRecentChat().getLastTime());
	}

	@Override
	protected void onItemViewClick(RecentChatInfo recentChat) {
		String groupId = recentChat.getRecentChat().getMsgOwn();
		MyGroup group = GroupService.newGroupService(getActivity()).getGroup(groupId);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("msgOwn", groupId);
		intent.putExtra("msgFromComponentId", recentChat.getRecentChat().getComponentId());
		// Uses the same fallback as the row, so the chat title matches the row's name.
		intent.putExtra("msgReceiverName", getGroupName(group, groupId));
		getActivity().startActivity(intent);
	}

	private static String getGroupName(MyGroup group, String groupId) {
		if (group != null && !TextUtils.isEmpty(group.getName())) {
			return group.getName();
		}
		// Falls back to the group id, and to an empty string when the id is null too.
		return groupId == null ? "" : groupId;
	}
}
