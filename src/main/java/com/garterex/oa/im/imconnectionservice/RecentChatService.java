/*
 * Keeps one RecentChat row per conversation up to date from the connection side and removes the
 * rows of a company's components. saveOrUpdateRecentChatMessage first reads the matching row
 * through the content resolver to learn its unread count, then either inserts a new row or updates
 * the found one, so each stored message moves its conversation's last message id and time forward.
 * removeCompanyChats deletes by component id alone, whatever the owner. RecentChatInfo is a
 * separate value holder for list rows and is not used by these writes.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.DateUtil;

import java.util.Date;

/**
 * Keeps the RecentChat table in step with stored messages. It extends the reading service of the
 * recent chat screen with the writes the connection service makes.
 */
public class RecentChatService extends com.garterex.oa.im.recentchat.RecentChatService {

	/**
	 * Kept so every query, insert, update and delete goes through this context's content resolver.
	 */
	private Context context;

	public static RecentChatService newRecentChatService(Context context) {
		return new RecentChatService(context);
	}

	public RecentChatService(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Makes the message the latest of its conversation (msgOwn + component id): the row gets the
	 * message id and time, and a received message adds one to the unread count. A missing row is
	 * created.
	 */
	public synchronized void saveOrUpdateRecentChatMessage(ImMessage message) {
		// A message without an owner cannot be matched to a conversation, so it leaves the table
		// untouched.
		if (message == null || message.getMsgOwn() == null) {
			return;
		}
		// A null component id is stored and looked up as "", so the insert below and later lookups
		// use the same key.
		String componentId = message.getMsgFromComponentId() == null ? "" : message.getMsgFromComponentId();
		String where = RecentChat.MSG_OWN + " = ? and " + RecentChat.COMP_ID + " = ?";
		String[] whereArgs = new String[]{message.getMsgOwn(), componentId};
		// With no message time the row gets the current time, so the conversation still moves to
		// now.
		Date time = message.getMsgTime() == null ? new Date() : message.getMsgTime();

		// -1 marks that no row was found; any row that is found replaces it with its stored count.
		int unread = -1;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(RecentChat.CONTENT_URI, null, where, whereArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				unread = CursorUtil.getInt(cursor, RecentChat.MSG_UNREAD_COUNT, 0);
			}
		} finally {
			CursorUtil.close(cursor);
		}

		ContentValues values = new ContentValues();
		values.put(RecentChat.MSG_ID, message.getMsgId());
		values.put(RecentChat.LAST_TIME, DateUtil.dateToString(time));
		// No row: insert with owner and component id. For example, the first received message of a
		// conversation creates it with unread 1, and a first sent message creates it with 0.
		if (unread < 0) {
			values.put(RecentChat.MSG_OWN, message.getMsgOwn());
			values.put(RecentChat.COMP_ID, componentId);
			values.put(RecentChat.MSG_UNREAD_COUNT, message.isMsgReceiver() ? 1 : 0);
			context.getContentResolver().insert(RecentChat.CONTENT_URI, values);
		} else {
			// A row with unread 3 becomes 4 on a received message. A sent message keeps 3 but
			// still updates the message id and time.
			values.put(RecentChat.MSG_UNREAD_COUNT, message.isMsgReceiver() ? unread + 1 : unread);
			context.getContentResolver().update(RecentChat.CONTENT_URI, values, where, whereArgs);
		}
	}

	/**
	 * Deletes the conversations of a company's components (its group chats, workflow and
	 * notices). An empty domain removes nothing, so the user's own groups stay.
	 */
	public void removeCompanyChats(String companyAccountDomain) {
		// Without this check the patterns would become "groupchat." and similar, and they could
		// match rows whose component id is only that prefix.
		if (TextUtils.isEmpty(companyAccountDomain)) {
			return;
		}
		// For a domain d this deletes the rows whose component id is exactly "groupchat.d",
		// "bpm.d" or "notice.d", for every owner.
		String where = RecentChat.COMP_ID + " = ? or " + RecentChat.COMP_ID + " = ? or " + RecentChat.COMP_ID + " = ?";
		context.getContentResolver().delete(RecentChat.CONTENT_URI, where, new String[]{"groupchat." + companyAccountDomain,
				"bpm." + companyAccountDomain, "notice." + companyAccountDomain});
	}

	/**
	 * One row of the older recent chat list (imwedgit.RecentChatAdapter).
	 */
	public static class RecentChatInfo {

		/** Kinds of rows of that list. */
		public enum ChatType {
			SingleChat, GroupChat, NoticeChat, SystemChat, GxServiceCenter
		}

		/**
		 * All fields are set once in the constructor, and the class offers only getters.
		 */
		private ChatType chatType;
		/** ImUnifyContact of a single chat, MyGroup of a group chat */
		private Object recentChatEntity;
		private String chatSubject;
		private String recentMessage;
		private Date recentTime;
		private int unreadCount;
		private String sendStatus;

		public RecentChatInfo(ChatType chatType, Object recentChatEntity, String chatSubject, String recentMessage, Date recentTime,
				int unreadCount, String sendStatus) {
			this.chatType = chatType;
			this.recentChatEntity = recentChatEntity;
			this.chatSubject = chatSubject;
			this.recentMessage = recentMessage;
			this.recentTime = recentTime;
			this.unreadCount = unreadCount;
			this.sendStatus = sendStatus;
		}

		public ChatType getChatType() {
			return chatType;
		}

		public Object getRecentChatEntity() {
			return recentChatEntity;
		}

		public String getChatSubject() {
			return chatSubject;
		}

		public String getRecentMessage() {
			return recentMessage;
		}

		public Date getRecentTime() {
			return recentTime;
		}

		public int getUnreadCount() {
			return unreadCount;
		}

		/** a MessageSendStatusEnum name, or "received" */
		public String getSendStatus() {
			return sendStatus;
		}
	}
}
