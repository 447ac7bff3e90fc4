/*
 * Builds group-chat domain names and member lists for a group. getGroupDomain gives type P groups
 * the bare prefix and appends the company account domain for other types; getGroupMember fetches a
 * domain's members from GroupService and pairs each member id with a display name looked up
 * separately.
 */
package com.garterex.oa.imgroupchat;

import android.content.Context;

import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.improvider.GroupMember;
import com.garterex.oa.im.improvider.ImGroupMember;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.interfaces.IOaInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群组聊天处理组件
 */
public class GroupChatHandler  implements IOaInterface{
	public static final String TAG_GROUP_CHAT = "groupchat.";
	
	public static String getGroupDomain(Context context, MyGroup currentGroup){
		if(currentGroup.getType().equals(GroupType.P.name())){
			return GroupChatHandler.TAG_GROUP_CHAT;
		}else{
			// The application context must be an OaApplication here, or the cast throws
			// ClassCastException.
			return GroupChatHandler.TAG_GROUP_CHAT+((OaApplication)context.getApplicationContext()).getCompanyAccountMgr().getCompanyAccountDomain();
		}
	}

	/**
	 * 获取群成员
	 */
	public static Iterator<GroupMember> getGroupMember(Context context, String domain) throws ImException {
		final ImGroupMember[] listMembers;
		listMembers = GroupService.newGroupService(context).getGroupMember(domain);
		List<GroupMember> list = new ArrayList<GroupMember>();
		// Each member costs one display-name lookup, and an ImException from any lookup aborts the
		// whole list; an empty member array yields an empty iterator.
		for (ImGroupMember entry : listMembers) {			
			list.add(new GroupMember(entry.getMemberId(), GroupService.newGroupService(context).getGroupMemberShowName(domain, entry.getMemberId())));
		}
		Iterator<GroupMember> groupMember = list.iterator();
		return groupMember;
	}

	
	
	
}
