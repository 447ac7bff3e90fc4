/*
 * Reads and writes the roster kept in the ImUnifyContact table, and reads the user's IM number
 * from the "savepass" preferences. refreshContactAndGroup sends a command through ServiceInvokers,
 * and the caller's callback must hand the reply to refreshContactAndGroupCallback, which decodes
 * it and replaces the stored contacts and groups. Other methods query one or all contacts, pick a
 * display name, drop company colleagues, and ask the icon cache to reload an avatar by broadcast.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imiconmanage.IconCache;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own IM identity and the roster of contacts (table ImUnifyContact).
 */
public class RosterService {

	/**
	 * Command asking the server for the roster and the groups. The reply carries byte attribute 1
	 * = contacts (int count, then per contact the strings imNumber, name, nickName, mobilePhone,
	 * email, department, sex) and byte attribute 2 = groups (int count, then each GroupInfo).
	 */
	public static final int CMD_REFRESH_CONTACT_AND_GROUP = 201;

	private Context context;

	private RosterService(Context context) {
		this.context = context;
	}

	public static RosterService newInstance(Context context) {
		// Keeps the application context when there is one, so the service does not hold on to an
		// activity. A context without one is used as given.
		return new RosterService(context.getApplicationContext() == null ? context : context.getApplicationContext());
	}

	/**
	 * IM number of the signed-in user, as the server reported it at the last sign-in; "" before
	 * the first one.
	 */
	public String getMyImNumber() {
		return context.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", "");
	}

	/**
	 * @return the roster contact with this IM number, or null
	 */
	public ImUnifyContact getImUnifyContact(String imNumber) {
		if (TextUtils.isEmpty(imNumber)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, ImUnifyContact.IM_NUMBER + " = ?",
					new String[]{imNumber}, null);
			if (cursor != null && cursor.moveToFirst()) {
				// When several rows share the number, only the first is returned.
				return ImUnifyContact.getImUnifyContact(cursor);
			}
			return null;
		} finally {
			CursorUtil.close(cursor);
		}
	}

	/**
	 * Name to show for a contact: the remark, else the name, else the nickname, else the IM
	 * number; "" for null.
	 */
	public String getContactShowName(ImUnifyContact contact) {
		if (contact == null) {
			return "";
		}
		if (!TextUtils.isEmpty(contact.getRemark())) {
			return contact.getRemark();
		}
		if (!TextUtils.isEmpty(contact.getName())) {
			return contact.getName();
		}
		if (!TextUtils.isEmpty(contact.getNickName())) {
			return contact.getNickName();
		}
		// For example, a contact with no remark and no name but the nickname "k" shows as "k".
		return contact.getImNumber() == null ? "" : contact.getImNumber();
	}

	/**
	 * All roster contacts.
	 */
	public List<ImUnifyContact> getImAllRoster() {
		List<ImUnifyContact> contacts = new ArrayList<ImUnifyContact>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				contacts.add(ImUnifyContact.getImUnifyContact(cursor));
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return contacts;
	}

	/**
	 * Removes the colleagues of a company the user has left: contacts that are only colleagues are
	 * deleted, contacts that are also friends stay as friends.
	 */
	public void removeColleagues(String companyAccountDomain) {
		// This order matters. Friend colleagues first lose the colleague flag and so are no longer
		// matched by the delete below. Run the other way round, the delete would remove friends as
		// well.
		ContentValues values = new ContentValues();
		values.put(ImUnifyContact.COLLEAGUE, false);
		context.getContentResolver().update(ImUnifyContact.CONTENT_URI, values,
				ImUnifyContact.COLLEAGUE + " = 1 and " + ImUnifyContact.FRIEND + " = 1", null);
		// A null friend flag counts as not a friend, so such colleague rows are deleted too.
		context.getContentResolver().delete(ImUnifyContact.CONTENT_URI,
				ImUnifyContact.COLLEAGUE + " = 1 and (" + ImUnifyContact.FRIEND + " is null or " + ImUnifyContact.FRIEND + " <> 1)", null);
	}

	/**
	 * Makes the shown avatar of the user current: the icon cache reloads it from the stored icon
	 * (table ImIcon). With force false, nothing happens when no icon is stored for the user.
	 */
	public void downloadIcon(String imNumber, boolean force) {
		if (TextUtils.isEmpty(imNumber)) {
			return;
		}
		// force true sends the broadcast even when hasIcon finds no stored row.
		if (!force && !hasIcon(imNumber)) {
			return;
		}
		Intent intent = new Intent(IconCache.CLEAR_ICON_CACHE);
		// Limits the broadcast to this app's own receivers.
		intent.setPackage(context.getPackageName());
		intent.putExtra(IconCache.ATT_CLEAR_ICON_CACHE, imNumber);
		context.sendBroadcast(intent);
	}

	private boolean hasIcon(String imNumber) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(com.garterex.oa.im.improvider.ImIcon.CONTENT_URI, null,
					CursorUtil.getWhere("imNumber", imNumber), null, null);
			// Any matching row counts as a stored icon.
			return cursor != null && cursor.getCount() > 0;
		} finally {
			CursorUtil.close(cursor);
		}
	}

	/**
	 * Asks the server for the roster and the groups (command {@value #CMD_REFRESH_CONTACT_AND_GROUP});
	 * the reply goes to the callback, which stores it with refreshContactAndGroupCallback.
	 */
	public void refreshContactAndGroup(CommandCallback resultCallback, FailureCallback failCallback) {
		Command command = new Command();
		// The command comes from the user's own IM number and goes to an empty peer.
		command.setCommandType(0);
		command.setFrom(new PeerId(getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(CMD_REFRESH_CONTACT_AND_GROUP);
		// The loading string is passed with the command to ServiceInvokers.
		new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), resultCallback, failCallback);
	}

	/**
	 * Stores the reply of refreshContactAndGroup: the roster replaces the stored contacts, the
	 * groups go through GroupService.initGroups.
	 */
	public void refreshContactAndGroupCallback(Command result) throws ProtocolException {
		byte[] contactBytes = result.getByteArrayAttribute(1);
		if (contactBytes != null) {
			PacketBuffer buffer = new PacketBuffer(contactBytes);
			// Each contact is seven strings read in a fixed order that must match the server's.
			// For example, a count of 2 reads 14 strings.
			int count = buffer.readInt();
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (int i = 0; i < count; i++) {
				ImUnifyContact contact = new ImUnifyContact();
				contact.setImNumber(buffer.readString());
				contact.setName(buffer.readString());
				contact.setNickName(buffer.readString());
				contact.setMobilePhone(buffer.readString());
				contact.setEmail(buffer.readString());
				contact.setDepartment(buffer.readString());
				contact.setSex(buffer.readString());
				contact.setColleague(true);
				rows.add(contact.toContentValues());
			}
			// The delete runs only after every contact was read. A read that throws leaves the old
			// roster in place. A count of 0 empties the table and inserts nothing.
			context.getContentResolver().delete(ImUnifyContact.CONTENT_URI, null, null);
			if (!rows.isEmpty()) {
				context.getContentResolver().bulkInsert(ImUnifyContact.CONTENT_URI, rows.toArray(new ContentValues[rows.size()]));
			}
		}
		byte[] groupBytes = result.getByteArrayAttribute(2);
		if (groupBytes != null) {
			PacketBuffer buffer = new PacketBuffer(groupBytes);
			int count = buffer.readInt();
			// The check assumes at least 4 bytes per group. For example, 40 bytes left allow at
			// most 10 groups. Negative or larger counts are refused before the array is allocated.
			if (count < 0 || count > buffer.getBuffer().remaining() / 4) {
				throw new ProtocolException("Invalid group count " + count);
			}
			GroupInfo[] groups = new GroupInfo[count];
			for (int i = 0; i < count; i++) {
				groups[i] = new GroupInfo();
				groups[i].decode(buffer);
			}
			GroupService.newGroupService(context).initGroups(groups);
		}
	}
}
