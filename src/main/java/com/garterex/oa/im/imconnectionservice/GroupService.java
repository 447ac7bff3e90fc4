/*
 * Keeps a local store of chat groups and their members, read and written through the content
 * resolver against the MyGroup and ImGroupMember URIs, and sends group change requests to the
 * server as Command objects. Local removals mostly clear the "available" column instead of
 * deleting rows, and most local writes end by broadcasting GROUP_BROADCAST or
 * GROUP_MEMBER_BROADCAST through the application context so listeners can reload. A sync from a
 * server list goes through initGroups: addGroups first inserts or updates every given group and
 * its members, then setUnVailableGroups switches off local groups absent from the list. Each
 * server-bound method builds a Command with the user's own IM number as sender, an empty peer as
 * recipient and a numeric command id, then passes it to ServiceInvokers with the loading text and
 * the caller's callbacks.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.improvider.ImGroupMember;
import com.garterex.oa.im.improvider.ImUnifyColleague;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class GroupService {
    /** 群信息变化广播 */
    public static final String GROUP_BROADCAST = "com.garterex.oa.GROUP_BROADCAST";

    /** MyGroup广播改名属性值改变 */
    public static final String ARRT_RENAME_GROUP = "com.garterex.oa.GROUP_BROADCAST.RENAME_GROUP";

    /** MyGroup广播被删除属性值改变 */
    public static final String ARRT_REMOVE_GROUP = "com.garterex.oa.GROUP_BROADCAST.REMOVE_GROUP";

    /**
     * Extra key under which member broadcasts carry the id of the group whose members changed.
     */
    public static final String GROUP_ID_KEY = "com.garterex.oa.GROUP_ID";

    /** 群成员变化广播 */
    public static final String GROUP_MEMBER_BROADCAST = "com.garterex.oa.GROUP_MEMBER_BROADCAST";

    /**
     * Used for every content resolver call, every broadcast and the loading string; it is fixed by
     * the first call to newGroupService.
     */
    private Context context;

    private GroupService(Context context) {
        this.context = context;
    }

    /**
     * Shared instance handed out by newGroupService and also fetched again inside
     * setUnVailableGroups.
     */
    private static GroupService GROUPSERVICE = null;

    /**
     * Creates the instance on the first call only; the Context passed on any later call is not
     * used.
     */
    public static GroupService newGroupService(Context mContext) {
        if (GROUPSERVICE == null) {
            GROUPSERVICE = new GroupService(mContext);
        }
        return GROUPSERVICE;
    }

    /**
     * Inserts or updates one member row. The lookup does not filter on availability, so a member
     * earlier marked unavailable is found here and switched back on by the update path instead of
     * gaining a duplicate row.
     */
    public void addGroupMember(String groupId, GroupMember member) {
        ImGroupMember groupMember = getGroupMember(groupId, member.getId());
        if (groupMember != null) {
            groupMember.setGroupId(groupId);
            groupMember.setMemberId(member.getId());
            groupMember.setAvailable(true);
            groupMember.setGroupRemark(member.getGroupRemark());
            groupMember.setNickName(member.getNickName());

            // Matches the row by both groupId and memberId, because the same member id can occur
            // in several groups.
            context.getContentResolver().update(ImGroupMember.CONTENT_URI, groupMember.toContentValues(), CursorUtil.getWhere("groupId", groupId) + " and " + CursorUtil.getWhere("memberId", member.getId()), null);
        } else {
            // A new member is only saved when the group row exists locally; otherwise the method
            // returns before broadcasting, so listeners hear nothing.
            if (getGroup(groupId) == null) {
                return;
            }
            ImGroupMember imGroupMember = new ImGroupMember();
            imGroupMember.setGroupId(groupId);
            imGroupMember.setMemberId(member.getId());
            imGroupMember.setAvailable(true);
            imGroupMember.setGroupRemark(member.getGroupRemark());
            imGroupMember.setNickName(member.getNickName());
            imGroupMember.save(context);
        }

        // Tells listeners which group's member list changed, with the id under GROUP_ID_KEY.
        Intent intent = new Intent(GROUP_MEMBER_BROADCAST);
        intent.putExtra(GROUP_ID_KEY, groupId);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Picks the name in priority order: the member's group remark, then the roster display name if
     * the member is also a contact, else the stored nickname. For example, a member with an empty
     * remark who is not in the roster shows their nickName.
     */
    public String getGroupMemberShowName(ImGroupMember member) {
        if (!TextUtils.isEmpty(member.getGroupRemark())) {
            return member.getGroupRemark();
        }

        // 判断是否是该 member 对应的用户是否是自己的好友
        RosterService rosterService = RosterService.newInstance(context);
        ImUnifyContact contact = rosterService.getImUnifyContact(member.getMemberId());
        if (contact == null) {
            return member.getNickName();
        }

        return rosterService.getContactShowName(contact);
    }

    /**
     * Same priority as the ImGroupMember overload, but it loads the row first; when no row
     * matches, the raw memberId is returned so callers always get some text. Rows marked
     * unavailable are still found here.
     */
    public String getGroupMemberShowName(String groupId, String memberId) {
        ImGroupMember member = getGroupMember(groupId, memberId);
        if (member == null) {
            return memberId;
        }

        if (!TextUtils.isEmpty(member.getGroupRemark())) {
            return member.getGroupRemark();
        }

        // 判断是否是该 member 对应的用户是否是自己的好友
        RosterService rosterService = RosterService.newInstance(context);
        ImUnifyContact contact = rosterService.getImUnifyContact(memberId);
        if (contact == null) {
            return member.getNickName();
        }

        return rosterService.getContactShowName(contact);
    }

    /**
     * 获取所有可用的群信息
     */
    public List<MyGroup> getAvailableGroups() {
        // Collects groups whose available column is 1 and that also have at least one available
        // member, then sorts them with MyGroup's own ordering. Any exception while reading is
        // printed and swallowed, so the caller gets whatever was collected up to that point.
        List<MyGroup> groups = new ArrayList<>();
        String where = CursorUtil.getWhere("available", "1");
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(MyGroup.CONTENT_URI, null, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MyGroup myGroup = MyGroup.getGroupFromCursor(cursor);
                    // Rows without a group id are skipped, which also lets setUnVailableGroups
                    // call equals on the id without a null check.
                    if (myGroup != null && !TextUtils.isEmpty(myGroup.getGroupId())) {
                        // One extra query per group; a group whose members are all unavailable is
                        // left out of the result, even though its own row is marked available.
                        if (getGroupMemberCount(myGroup.getGroupId()) > 0) {
                            groups.add(myGroup);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Sorting relies on MyGroup implementing Comparable.
        Collections.sort(groups);
        return groups;
    }

    /**
     * Counts available members by the cursor's row count; a null cursor counts as zero.
     */
    private int getGroupMemberCount(String groupId) {
        String where = CursorUtil.getWhere("groupId", groupId) + " and " + CursorUtil.getWhere("available", "1");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ImGroupMember.CONTENT_URI, null, where, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * Soft-deletes a member by clearing available; the row stays so addGroupMember or addGroups
     * can later revive it through their update paths.
     */
    public void removeGroupMember(String groupId, String imNumber) {
        String where = CursorUtil.getWhere("groupId", groupId) + " and " + CursorUtil.getWhere("memberId", imNumber);

        ContentValues values = new ContentValues();
        values.put("available", false);

        context.getContentResolver().update(ImGroupMember.CONTENT_URI, values, where, null);

        Intent intent = new Intent(GROUP_MEMBER_BROADCAST);
        intent.putExtra(GROUP_ID_KEY, groupId);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Local removal only: the group row is marked unavailable and its member rows are left as they
     * are. The broadcast carries the group id under the ARRT_REMOVE_GROUP key.
     */
    public void removeGroup(String groupId) {
        String where = CursorUtil.getWhere("groupId", groupId);

        ContentValues values = new ContentValues();
        values.put("available", false);

        context.getContentResolver().update(MyGroup.CONTENT_URI, values, where, null);

        Intent intent = new Intent(GROUP_BROADCAST);
        intent.putExtra(ARRT_REMOVE_GROUP, groupId);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Returns only members still marked available, as an array that is empty rather than null when
     * none match.
     */
    public ImGroupMember[] getGroupMember(String groupId) {
        String where = CursorUtil.getWhere("groupId", groupId) + " and " + CursorUtil.getWhere("available", "1");
        List<ImGroupMember> members = new ArrayList<ImGroupMember>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ImGroupMember.CONTENT_URI, null, where, null, null);
            while (cursor.moveToNext()) {
                members.add(cursor2GroupMember(cursor));
            }
            return members.toArray(new ImGroupMember[members.size()]);
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * Returns the first row for this group and member regardless of availability, or null when
     * there is none.
     */
    public ImGroupMember getGroupMember(String groupId, String memberId) {
        String where = CursorUtil.getWhere("groupId", groupId) + " and " + CursorUtil.getWhere("memberId", memberId);
        Cursor cursor = context.getContentResolver().query(ImGroupMember.CONTENT_URI, null, where, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor2GroupMember(cursor);
            }
            return null;
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * Copies the five member columns by name; available is stored as an integer, so any value
     * above zero reads as true.
     */
    private ImGroupMember cursor2GroupMember(Cursor cursor) {
        ImGroupMember member = new ImGroupMember();
        member.setAvailable(cursor.getInt(cursor.getColumnIndex("available")) > 0);
        member.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        member.setGroupRemark(cursor.getString(cursor.getColumnIndex("groupRemark")));
        member.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
        member.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
        return member;
    }

    /**
     * Binds the id as a selection argument instead of building the clause with CursorUtil. No
     * availability filter applies, so disabled groups are returned too, which lets addGroups
     * update rather than re-insert them. Any exception yields null, the same result as no match.
     */
    public MyGroup getGroup(String groupId) {
        Cursor cursor = null;
        try {
            String where = "groupId = ?";
            cursor = context.getContentResolver().query(MyGroup.CONTENT_URI, null, where, new String[]{groupId}, null);
            if (cursor != null && cursor.moveToNext()) {
                return MyGroup.getGroupFromCursor(cursor);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Order matters: addGroups first marks every listed group available, then setUnVailableGroups
     * turns off each remaining available local group whose id is not in the list.
     */
    public void initGroups(GroupInfo[] groupInfos) {
        addGroups(groupInfos);
        setUnVailableGroups(groupInfos);
    }

    /**
     * For each server group, an existing local row is overwritten and its member list rebuilt,
     * while an unknown group is inserted with all its members. A single broadcast follows the
     * loop, sent even for an empty array.
     */
    public void addGroups(GroupInfo[] groupInfos) {
        for (GroupInfo groupInfo : groupInfos) {
            MyGroup group1 = getGroup(groupInfo.getId());

            // 更新已有的群及其成员
            if (group1 != null) {
                // A fresh MyGroup is filled from the server data instead of editing group1, so
                // every column in its content values comes from the server, and available is
                // forced back to true.
                MyGroup group = new MyGroup();
                group.setAdminId(groupInfo.getAdminId());
                group.setAvailable(true);
                group.setGroupId(groupInfo.getId());
                group.setGroupSize(groupInfo.getGroupSize());
                group.setName(groupInfo.getName());
                group.setRemark(groupInfo.getRemark());

                // Maps the protocol type to the stored type name: GroupType.D becomes "D",
                // GroupType.E becomes "G", and every other type becomes "P". The same mapping is
                // repeated for new groups and in updateGroupInfos.
                if (groupInfo.getType() == GroupType.D) {
                    group.setType(GroupChatEnum.D.name());
                } else if (groupInfo.getType() == GroupType.E) {
                    group.setType(GroupChatEnum.G.name());
                } else {
                    group.setType(GroupChatEnum.P.name());
                }
                context.getContentResolver().update(MyGroup.CONTENT_URI, group.toContentValues(), CursorUtil.getWhere("groupId", group.getGroupId()), null);

                // Turns off every member of the group before the server's members are written
                // back, so anyone missing from the server list stays unavailable. Example: local
                // rows A, B and C with server members A and B leave C with available false.
                ContentValues contentValues = new ContentValues();
                contentValues.put("available", false);
                context.getContentResolver().update(ImGroupMember.CONTENT_URI, contentValues, CursorUtil.getWhere("groupId", groupInfo.getId()), null);

                for (GroupMember member : groupInfo.getMembers()) {
                    // The lookup ignores availability, so rows just switched off above are found
                    // again and updated back to available instead of being inserted twice.
                    ImGroupMember groupMember = getGroupMember(groupInfo.getId(), member.getId());
                    if (groupMember == null) {
                        ImGroupMember groupMembers = new ImGroupMember();
                        groupMembers.setAvailable(true);
                        groupMembers.setGroupId(groupInfo.getId());
                        groupMembers.setGroupRemark(member.getGroupRemark());
                        groupMembers.setMemberId(member.getId());
                        groupMembers.setNickName(member.getNickName());

                        groupMembers.save(context);
                    } else {
                        groupMember.setAvailable(true);
                        groupMember.setGroupId(groupInfo.getId());
                        groupMember.setGroupRemark(member.getGroupRemark());
                        groupMember.setMemberId(member.getId());
                        groupMember.setNickName(member.getNickName());

                        context.getContentResolver().update(ImGroupMember.CONTENT_URI, groupMember.toContentValues(), CursorUtil.getWhere("groupId", groupMember.getGroupId()) + " and " + CursorUtil.getWhere("memberId", groupMember.getMemberId()), null);
                    }
                }
            } else {
                // 创建群聊
                MyGroup group = new MyGroup();
                // A new group is saved before its members, and members are inserted without
                // checking for existing rows, since the group was not found locally.
                group.setAdminId(groupInfo.getAdminId());
                group.setAvailable(true);
                group.setGroupId(groupInfo.getId());
                group.setGroupSize(groupInfo.getGroupSize());
                group.setName(groupInfo.getName());
                group.setRemark(groupInfo.getRemark());

                if (groupInfo.getType() == GroupType.D) {
                    group.setType(GroupChatEnum.D.name());
                } else if (groupInfo.getType() == GroupType.E) {
                    group.setType(GroupChatEnum.G.name());
                } else {
                    group.setType(GroupChatEnum.P.name());
                }
                group.save(context);

                for (GroupMember member : groupInfo.getMembers()) {
                    ImGroupMember groupMembers = new ImGroupMember();
                    groupMembers.setAvailable(true);
                    groupMembers.setMemberId(member.getId());
                    groupMembers.setGroupId(groupInfo.getId());
                    groupMembers.setGroupRemark(member.getGroupRemark());
                    groupMembers.setNickName(member.getNickName());

                    groupMembers.setAvailable(true);
                    groupMembers.save(context);
                }
            }
        }
        // Sent without extras, unlike the rename and remove broadcasts.
        Intent intent = new Intent(GROUP_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 根据本地库群 的Id判断是否存在于 服务器端，并把不存在的群设置为不可用
     */
    /***
     *
     * @param groupInfos 当前最新的服务器端的群信息列表
     */
    public void setUnVailableGroups(com.garterex.im.protocol.packet.GroupInfo[] groupInfos) {
        // Only groups that are available and have at least one available member are compared,
        // because that is what getAvailableGroups returns.
        GroupService groupService = GroupService.newGroupService(context);
        List<MyGroup> myGroups = groupService.getAvailableGroups();

        // 遍历本地原来的群信息
        for (MyGroup myGroup : myGroups) {
            if (myGroup == null) {
                continue;
            }
            boolean isExists = false;

            // 遍历服务器端最新返回的群信息
            for (com.garterex.im.protocol.packet.GroupInfo groupInfo : groupInfos) {
                if (groupInfo == null) {
                    continue;
                }

                if (myGroup.getGroupId().equals(groupInfo.getId())) {
                    isExists = true;
                    break;
                }
            }

            // 群不存在于服务器端最新的群信息当中
            if (!isExists) {
                // 不同步群到本库 并更改原来的可用性
                notifGroupAvailable(myGroup.getGroupId(), false);
            }
        }
    }

    /**
     * 删除群及其群成员
     *
     * @param groupId
     */
    private void deleteGroupWithMember(String groupId) {
        // Both statements use the same groupId clause; member rows are deleted before the group
        // row.
        String where = CursorUtil.getWhere("groupId", groupId);
        String whereChild = CursorUtil.getWhere("groupId", groupId);

        context.getContentResolver().delete(ImGroupMember.CONTENT_URI, whereChild, null);
        context.getContentResolver().delete(MyGroup.CONTENT_URI, where, null);
    }

    /**
     * 通知群状态的可用性
     *
     * @param groupId   群
     * @param available 当前 用户是否存在于该群中 true为存在
     */
    private void notifGroupAvailable(String groupId, boolean available) {
        // Writes only the available column of every group row with this id.
        String where = CursorUtil.getWhere("groupId", groupId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("available", available);
        context.getContentResolver().update(MyGroup.CONTENT_URI, contentValues, where, null);
    }

    /**
     * 删除所有非 P 类型的群（公司群）及其群成员
     *
     * @param companyAccountDomain
     */
    public void removeCompanyGroups(String companyAccountDomain) {
        // Selects every group whose stored type is not "P". Members are deleted first because
        // their clause is a subquery on MyGroup; deleting the groups first would leave that
        // subquery with no rows to match.
        String where = "type <> '" + GroupChatEnum.P.name() + "'";
        String whereMember = "groupId in (select groupId from MyGroup where " + where + ")";
        context.getContentResolver().delete(ImGroupMember.CONTENT_URI, whereMember, null);
        context.getContentResolver().delete(MyGroup.CONTENT_URI, where, null);

        Intent intent = new Intent(GroupService.GROUP_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 更新所有公司的群联系人备注
     *
     * @param imNumber
     * @param remark
     */
    public void updateCompanyGroupMemberRemark(String imNumber, String remark) {
        // Limits the change to this member's rows in groups whose type is "D" or "G", the two
        // non-"P" values addGroups writes. The broadcast is sent even if no row matched.
        String where = "groupId in (select groupId from MyGroup where type in ('D', 'G')) and " + CursorUtil.getWhere("memberId", imNumber);
        ContentValues values = new ContentValues();
        values.put("groupRemark", remark);

        context.getContentResolver().update(ImGroupMember.CONTENT_URI, values, where, null);

        Intent intent = new Intent(GroupService.GROUP_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Updates name, admin, size, remark and type of groups already stored locally; unknown ids are
     * ignored, and neither member rows nor the available value read by getGroup are touched.
     */
    public void updateGroupInfos(com.garterex.im.protocol.packet.GroupInfo[] groupInfos) {
        for (GroupInfo groupInfo : groupInfos) {

            MyGroup group = getGroup(groupInfo.getId());

            // 只更新本地已有的群
            if (group != null) {
                group.setAdminId(groupInfo.getAdminId());

                group.setGroupId(groupInfo.getId());
                group.setGroupSize(groupInfo.getGroupSize());
                group.setName(groupInfo.getName());
                group.setRemark(groupInfo.getRemark());

                if (groupInfo.getType() == GroupType.D) {
                    group.setType(GroupChatEnum.D.name());
                } else if (groupInfo.getType() == GroupType.E) {
                    group.setType(GroupChatEnum.G.name());
                } else {
                    group.setType(GroupChatEnum.P.name());
                }
                context.getContentResolver().update(MyGroup.CONTENT_URI, group.toContentValues(), CursorUtil.getWhere("groupId", group.getGroupId()), null);
            }
        }
        Intent intent = new Intent(GROUP_BROADCAST);
        // The extra's value is its own key, so receivers only need to check whether the key is
        // present.
        intent.putExtra(GroupService.ARRT_RENAME_GROUP, GroupService.ARRT_RENAME_GROUP);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 修改群成员昵称
     *
     * @param imNumber im号
     * @param nickName 昵称
     */
    public void updateMemberNickName(String imNumber, String nickName) {
        // Changes the nickname in every group row for this IM number, and broadcasts only if at
        // least one row changed.
        ContentValues contentValues = new ContentValues();
        contentValues.put("nickName", nickName);
        String where = CursorUtil.getWhere("memberId", imNumber);
        int result = context.getContentResolver().update(ImGroupMember.CONTENT_URI, contentValues, where, null);
        if (result > 0) {
            Intent intent = new Intent(GROUP_BROADCAST);
            context.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 修改 (讨论组联系人) 和 (群联系人 无需变更)
     *
     * @param groupId  群id
     * @param imNumber im号
     * @param remark   备注
     */
    public void updateGroupMemberRemark(String groupId, String imNumber, String remark) {
        // Applies the remark only to groups stored with type "P"; an unknown group or any other
        // type returns silently without a broadcast.
        MyGroup group = getGroup(groupId);
        if (group == null) {
            return;
        }
        if (!group.getType().equals(GroupChatEnum.P.name())) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupRemark", remark);
        String where = CursorUtil.getWhere("groupId", groupId) + " and " +
                CursorUtil.getWhere("memberId", imNumber);
        int result = context.getContentResolver().update(ImGroupMember.CONTENT_URI, contentValues, where, null);
        if (result > 0) {
            Intent intent = new Intent(GROUP_BROADCAST);
            context.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 群主删除群成员
     *
     * @param groupId        群id
     * @param memberId       成员id
     * @param resultCallback
     * @param failCallback
     */
    public void removeFriend(String groupId, String memberId, CommandCallback resultCallback, FailureCallback failCallback) {
        // Asks the server to remove a member, passing the group id as string attribute 1 and the
        // member id as attribute 2. The outcome arrives through the callbacks; the local member
        // rows are not changed here.
        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(204);

        command.setStringAttribute(1, groupId);// 群id
        command.setStringAttribute(2, memberId);// 成员id
        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);

    }

    /**
     * 增加群成员
     *
     * @param groupId
     * @param colleagues
     * @param resultCallback
     * @param failCallback
     * @throws Exception
     */
    public void addFriend(String groupId, ArrayList<ImUnifyColleague> colleagues, CommandCallback resultCallback, FailureCallback failCallback) throws Exception {
        // Packs the colleagues' IM numbers into a string array with one slot per colleague; a
        // colleague whose IM number is empty leaves its slot null.
        PacketBuffer buffer = new PacketBuffer();
        String[] imNumbers = new String[colleagues.size()];
        for (int i = 0; i < colleagues.size(); i++) {
            if (!TextUtils.isEmpty(colleagues.get(i).getImNumber())) {
                imNumbers[i] = colleagues.get(i).getImNumber();
            }
        }

        buffer.writeStringArray(imNumbers);

        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(203);
        command.setStringAttribute(1, groupId);// 群id
        // The whole array is sent as one byte attribute, next to the group id in attribute 1.
        command.setByteArrayAttribute(2, buffer.toByteArray());// 要添加的成员ID列表

        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
    }

    /**
     * 删除群 或者 删除讨论组
     *
     * @param groupId        讨论组id
     * @param resultCallback
     * @param failCallback
     */
    public void removeGroup(String groupId, CommandCallback resultCallback, FailureCallback failCallback) {
        // Remote counterpart of removeGroup(String); it only sends the request and does not touch
        // the local rows.
        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(212);

        command.setStringAttribute(1, groupId);// 群id
        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
    }

    /**
     * 群主创建群 或者 普通成员创建讨论组
     *
     * @param groupInfo      群信息
     * @param resultCallback
     * @param failCallback
     * @throws Exception
     */
    public void createGroup(GroupInfo groupInfo, CommandCallback resultCallback, FailureCallback failCallback) throws Exception {
        byte[] groupInfoBuffer = null;

        // Encodes the group into a PacketBuffer, then copies the bytes between the IoBuffer's
        // position and its limit into an array sized by remaining().
        PacketBuffer packetBuffer = new PacketBuffer();
        groupInfo.encode(packetBuffer);
        IoBuffer ioBuffer = packetBuffer.getBuffer();
        groupInfoBuffer = new byte[ioBuffer.remaining()];
        ioBuffer.get(groupInfoBuffer);

        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(202);
        // The encoded group is the command's only attribute.
        command.setByteArrayAttribute(1, groupInfoBuffer);// 群信息
        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
    }

    /**
     * @param groupInfo      修改群信息
     * @param resultCallback
     * @param failCallback
     * @throws Exception
     */
    public void updateGroup(GroupInfo groupInfo, CommandCallback resultCallback, FailureCallback failCallback) throws Exception {
        byte[] groupInfoBuffer = null;

        // Same encoding and copy as createGroup, sent with a different command id so the server
        // applies it to an existing group.
        PacketBuffer packetBuffer = new PacketBuffer();
        groupInfo.encode(packetBuffer);
        IoBuffer ioBuffer = packetBuffer.getBuffer();
        groupInfoBuffer = new byte[ioBuffer.remaining()];

        ioBuffer.get(groupInfoBuffer);

        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(211);
        command.setByteArrayAttribute(1, groupInfoBuffer);// 群信息
        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
    }

    /**
     * @param groupId        群组ID
     * @param imNumber       群成员ID
     * @param remark         备注
     * @param resultCallback
     * @param failCallback
     * @throws Exception
     */
    public void GupdateroupMemberRemark(String groupId, String imNumber, String remark, CommandCallback resultCallback, FailureCallback failCallback) throws Exception {
        // Sends group id, member id and remark as string attributes 1 to 3. The local row is not
        // updated here; updateGroupMemberRemark handles the local store.
        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(210);
        command.setStringAttribute(1, groupId);// 群ID
        command.setStringAttribute(2, imNumber);// 群成员ID
        command.setStringAttribute(3, remark);// 群成员备注
        new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
    }
}
