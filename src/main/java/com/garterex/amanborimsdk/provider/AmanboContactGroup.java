/*
 * Maps a contact-group row between its Java fields and a content-provider table. toContentValues
 * flattens the fields, turning dates into strings through DateUtil, for both save and update. The
 * static readers rebuild groups from a Cursor, and getAmanboContactGroups drains and closes a
 * cursor into a list sorted by group name. updateRecentChat takes a freshly loaded group list and
 * removes recent-chat rows for group chats whose owner no longer appears among those group IDs.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@Entity(table = AmanboContactGroup.TABLE_NAME, fields = {"_id", AmanboContactGroup.GROUP_ID, AmanboContactGroup.GROUP_NAME, AmanboContactGroup.OWNER_USER_ID, AmanboContactGroup.CREATE_TIME, AmanboContactGroup.UPDATE_TIME, AmanboContactGroup.GROUP_TYPE}, uriIdentity = 1000)
public class AmanboContactGroup implements Serializable, Comparable<AmanboContactGroup> {


    private static final long serialVersionUID = -7275947150668540831L;
    public static final String TABLE_NAME = "AmanboContactGroup";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String OWNER_USER_ID = "ownerUserId";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String GROUP_TYPE = "groupType";
    // Every insert and update in this class targets this URI, whose last path segment is
    // TABLE_NAME.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    /**
     * 群ID
     */
    private Long groupId;
    /**
     * 群名称
     */
    private String groupName;
    /**
     * 创建人
     */
    private Long ownerUserId;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 群组类型
     */
    private Integer groupType;

    // A null date is left out of the values entirely, so an update sends nothing for that column.
    // The other fields are put even when they are null.
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GROUP_ID, this.groupId);
        contentValues.put(GROUP_NAME, this.groupName);
        contentValues.put(OWNER_USER_ID, this.ownerUserId);
        if (this.createTime != null) {
            contentValues.put(CREATE_TIME, DateUtil.dateToString(this.createTime));
        }
        if (this.updateTime != null) {
            contentValues.put(UPDATE_TIME, DateUtil.dateToString(this.updateTime));
        }

        contentValues.put(GROUP_TYPE, this.groupType);
        return contentValues;
    }

    // Returns null when the context is null or when the insert fails, since failures are only
    // logged and never thrown. The debug log prints true when the provider returned no row URI.
    public Uri save(Context mContext) {
        if (mContext == null) {
            return null;
        }
        ContentValues values = this.toContentValues();
        Uri uri = null;
        try {
            uri = mContext.getContentResolver().insert(CONTENT_URI, values);
            Log.d("RIM_log", "uri:" + (uri == null));
        } catch (Exception e) {
            Log.d("RIM_log", "e:" + e.toString());
        }
        return uri;
    }

    // Unlike save, this needs a non-null context. Rows are matched on groupId through
    // CursorUtil.getWhere, and a null groupId becomes the string "null" in the match value.
    public void update(Context context) {

        ContentValues values = this.toContentValues();
        context.getContentResolver().update(CONTENT_URI, values, CursorUtil.getWhere(GROUP_ID, "" + this.groupId), null);
    }

    // Columns are looked up by name. If any read throws, the trace is printed and the partly
    // filled object is still returned, so later fields can be left unset. The declared exception
    // is never thrown from here.
    public static AmanboContactGroup getAmanboContactGroup(Cursor cursor) throws Exception {
        AmanboContactGroup group = new AmanboContactGroup();
        try {
            group.setGroupId(cursor.getLong(cursor.getColumnIndex(GROUP_ID)));
            group.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
            group.setGroupType(cursor.getInt(cursor.getColumnIndex(GROUP_TYPE)));
            group.setOwnerUserId(cursor.getLong(cursor.getColumnIndex(OWNER_USER_ID)));
            group.setCreateTime(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(CREATE_TIME))));
            group.setUpdateTime(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(UPDATE_TIME))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    // Reads from the cursor's current position to its end and closes the cursor even after an
    // error. A null cursor gives an empty list.
    public static ArrayList<AmanboContactGroup> getAmanboContactGroups(Cursor cursor) {
        ArrayList<AmanboContactGroup> list = new ArrayList<AmanboContactGroup>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AmanboContactGroup contact = getAmanboContactGroup(cursor);
                    // getAmanboContactGroup never returns null, so the groupId test is the real
                    // filter here.
                    if (contact != null && contact.getGroupId() != null)
                        list.add(contact);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();

                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Sorting goes through compareTo on group names. A null groupName makes it throw, and
        // because this call is outside the try, the exception reaches the caller.
        Collections.sort(list);
        return list;
    }

    // Example: recent chats owned by "12" and "34" both point at group messages, and the contacts
    // hold only group 12. Then the recent-chat row owned by "34" is deleted. Any exception stops
    // the remaining work after its trace is printed.
    public static void updateRecentChat(final Context context, final ArrayList<AmanboContactGroup> contacts) {
        try {
            ArrayList<RecentChat> lists = RecentChat.getRecentList(context);
            if (contacts == null || lists == null)
                return;
            // owners of recent chats that belong to group chats
            ArrayList<String> groupMsgOwns = new ArrayList<String>();
            for (RecentChat recentChat : lists) {
                if (!TextUtils.isEmpty(recentChat.getMsgOwn()) && !TextUtils.isEmpty(recentChat.getMsgId())) {
                    // If this lookup returns null or the component ID is null, the dereference
                    // throws, and the catch below ends the whole pass.
                    ImMessage imMessage = ImMessage.getMessageById(context, recentChat.getMsgId());
                    if (imMessage.getMsgType() == 1 && imMessage.getMsgFromComponentId().startsWith("groupchat.")) {
                        groupMsgOwns.add(recentChat.getMsgOwn());
                    }
                }
            }
            ArrayList<Long> groupIds = new ArrayList<Long>();
            for (AmanboContactGroup contact : contacts) {
                if (contact.getGroupId() != null)
                    groupIds.add(contact.getGroupId());
            }
            // drop recent chats of groups that are no longer in the list
            for (String groupId : groupMsgOwns) {
                // new Long parses the owner string, and a non-numeric owner throws
                // NumberFormatException, which aborts the remaining deletions. contains compares
                // Long values with equals, not by reference.
                if (!groupIds.contains(new Long(groupId))) {

                    ContentResolver cr = context.getContentResolver();
                    cr.delete(RecentChat.CONTENT_URI, CursorUtil.getWhere("msgOwn", groupId), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int compareTo(AmanboContactGroup another) {
        // String.compareTo orders by UTF-16 code units, so the order is case-sensitive: "B" sorts
        // before "a".
        return getGroupName().compareTo(another.getGroupName());
    }

    @Override
    public String toString() {
        return "AmanboContactGroup [groupId=" + groupId + ", groupName=" + groupName + ", ownerUserId=" + ownerUserId
                + ", createTime=" + createTime + ", updateTime=" + updateTime + ", groupType=" + groupType + "]";
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

}
