/*
 * Keeps the local cache of the user's contacts in step with the IM server. Reads go through
 * findFirst, which queries the content provider and turns the first row into an AmanboContact.
 * Writes come from addContactToCache, which deletes any row with the same owner and user id before
 * saving. Server operations are built by newCommand and sent through ServiceInvokers with a
 * loading message. addContact caches the returned contact on a type 1 reply, and deleteContact
 * removes the cached row only after such a reply. The owner is always the IM number RosterService
 * reports at the time of the call.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

/**
 * The user's contacts (friends): the local cache in table AmanboContact, owned by the user's IM
 * number, and the contact commands on the IM server.
 * <p>
 * Commands (type 0, string attribute 1 = the contact's user id): 401 query a contact, 402 add a
 * contact (string attribute 2 = contact group id), 403 delete a contact. A type 1 reply of 401 and
 * 402 carries the contact in bytes attribute 1 ({@link Contact#decodeBody(PacketBuffer)}).
 */
public class AmanboContactService {

	/**
	 * These ids go in the command id of a type 0 Command; every reply handler here treats command
	 * type 1 as success.
	 */
	public static final int COMMAND_QUERY_CONTACT = 401;
	public static final int COMMAND_ADD_CONTACT = 402;
	public static final int COMMAND_DELETE_CONTACT = 403;

	private static AmanboContactService contactService;
	private Context context;

	private AmanboContactService(Context context) {
		// Holding the application context keeps the static singleton from pinning an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AmanboContactService newInstance(Context context) {
		// a new application (a new process) gets a service of its own
		if (contactService == null || contactService.context != context.getApplicationContext()) {
			contactService = new AmanboContactService(context);
		}
		return contactService;
	}

	/**
	 * The IM number of the logged-in user (the owner of the cached contacts).
	 */
	public String getMyImNumber() {
		return RosterService.newInstance(context).getMyImNumber();
	}

	/**
	 * A user counts as a friend only when a cached row has exactly this owner; cards stored
	 * without an owner never match, because "= ?" does not match NULL in SQL.
	 */
	public boolean isFriend(long ownerUserId, long userId) {
		return findAmanboContactByOwnerUserIdAndUserId(ownerUserId, userId) != null;
	}

	public AmanboContact findAmanboContactByOwnerUserIdAndUserId(long ownerUserId, long userId) {
		return findFirst("ownerUserId = ? and userId = ?", new String[]{String.valueOf(ownerUserId), String.valueOf(userId)});
	}

	/**
	 * The cached card of this user: the current user's contact, else the card cached when the user's
	 * profile was shown.
	 */
	public AmanboContact findAmanboContactByUserId(long userId) {
		String owner = getMyImNumber();
		// The owner lookup is skipped when no user is logged in. The fallback matches any row with
		// this user id, which may belong to another owner or have none.
		AmanboContact mine = TextUtils.isEmpty(owner) ? null
				: findFirst("ownerUserId = ? and userId = ?", new String[]{owner, String.valueOf(userId)});
		return mine != null ? mine : findFirst("userId = ?", new String[]{String.valueOf(userId)});
	}

	/**
	 * Returns the first matching row or null; query errors are logged and swallowed, so a null can
	 * also mean a failure.
	 */
	private AmanboContact findFirst(String where, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AmanboContact.CONTENT_URI, null, where, args, null);
			if (cursor != null && cursor.moveToNext()) {
				return AmanboContact.getAmanboContact(cursor);
			}
		} catch (Exception e) {
			LogUtil.print(e);
		} finally {
			// The finally block closes the cursor on every path, including the return from inside
			// try.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Asks the server for a user's contact data; the callbacks get the reply.
	 */
	public void queryContactCallback(Long userId, CommandCallback successCallback, FailureCallback failureCallback) {
		Command command = newCommand(COMMAND_QUERY_CONTACT, userId);
		// The loading text and both callbacks go to ServiceInvokers; this method itself never
		// looks at the reply or touches the cache.
		new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	/**
	 * Stores the contact in the cache, replacing the row of the same owner and user id. A card
	 * without owner (a user who is nobody's contact here) is kept as such, so it does not count as
	 * a friend.
	 */
	public void addContactToCache(Contact contact) {
		AmanboContact item = new AmanboContact();
		// Every field of the decoded Contact is copied one to one; a field added to both classes
		// must be copied here as well, or it never reaches the cache.
		item.setId(contact.getId());
		item.setImNumber(contact.getImNumber());
		Long owner = contact.getOwnerUserId();
		item.setOwnerUserId(owner);
		item.setUserId(contact.getUserId());
		item.setUserName(contact.getUserName());
		item.setNickName(contact.getNickName());
		item.setRemarkName(contact.getRemarkName());
		item.setPhone(contact.getPhone());
		item.setCountryCode(contact.getCountryCode());
		item.setMobile(contact.getMobile());
		item.setIsMobileActive(contact.getIsMobileActive());
		item.setEmail(contact.getEmail());
		item.setIsEmailActive(contact.getIsEmailActive());
		item.setCountryName(contact.getCountryName());
		item.setProvinceName(contact.getProvinceName());
		item.setCityName(contact.getCityName());
		item.setAddress(contact.getAddress());
		item.setPostCode(contact.getPostCode());
		item.setDepartment(contact.getDepartment());
		item.setJob(contact.getJob());
		item.setGroupId(contact.getGroupId());
		item.setGroupName(contact.getGroupName());
		item.setHasContactsCard(contact.getHasContactsCard());
		item.setIsRequestCard(contact.getIsRequestCard());
		item.setIsReceiveRequestCard(contact.getIsReceiveRequestCard());
		item.setIsSendMyCard(contact.getIsSendMyCard());
		item.setCreateTime(contact.getCreateTime());
		item.setLastContactTime(contact.getLastContactTime());

		// Deleting before saving keeps at most one row per owner and user id; an item without a
		// user id skips the delete and is just saved.
		if (item.getUserId() != null) {
			// A null owner needs "is null", since "= ?" never matches NULL; this also keeps an
			// ownerless card separate from any owner's row with the same user id.
			if (owner == null) {
				context.getContentResolver().delete(AmanboContact.CONTENT_URI, "ownerUserId is null and userId = ?",
						new String[]{String.valueOf(item.getUserId())});
			} else {
				context.getContentResolver().delete(AmanboContact.CONTENT_URI, "ownerUserId = ? and userId = ?",
						new String[]{String.valueOf(owner), String.valueOf(item.getUserId())});
			}
		}
		item.save(context);
	}

	/**
	 * Adds the user to the current user's contacts, in the given contact group; the contact the
	 * server returns is cached.
	 */
	public void addContact(final Context context, long userId, long groupId) {
		// The context parameter shadows the field, so the loading text and the toasts use the
		// caller's context, while addContactToCache still writes through the service's own
		// context.
		Command command = newCommand(COMMAND_ADD_CONTACT, userId);
		// The group id goes in string attribute 2, next to the user id that newCommand put in
		// attribute 1.
		command.setStringAttribute(2, String.valueOf(groupId));
		new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback() {
			@Override
			public void onResult(Command result) {
				try {
					// Only a type 1 reply counts as success; success is shown even when the reply
					// has no contact bytes, and then nothing is cached.
					if (result != null && result.getCommandType() == 1) {
						byte[] data = result.getByteArrayAttribute(1);
						if (data != null) {
							Contact contact = new Contact();
							// A decode or cache error is caught below and only logged, so in that
							// case no toast is shown at all.
							contact.decodeBody(new PacketBuffer(data));
							addContactToCache(contact);
						}
						ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
					} else {
						ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
					}
				} catch (Exception e) {
					LogUtil.print(e);
				}
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(Throwable exception) {
				ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
			}
		});
	}

	/**
	 * Removes the user from the server-side contacts; the cached row goes when the server agrees.
	 */
	public void deleteContact(final Long userId) {
		deleteContactCallback(userId, new CommandCallback() {
			@Override
			public void onResult(Command result) {
				if (result != null && result.getCommandType() == 1) {
					// The cached row is removed only on a type 1 reply; any other reply leaves it
					// in place and shows nothing.
					removeContactRecord(String.valueOf(userId));
				}
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(Throwable exception) {
				ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
			}
		});
	}

	/**
	 * Sends command 403 without touching the cache; a caller that uses this directly must call
	 * removeContactRecord itself.
	 */
	public void deleteContactCallback(Long userId, CommandCallback successCallback, FailureCallback failureCallback) {
		Command command = newCommand(COMMAND_DELETE_CONTACT, userId);
		new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	/**
	 * Deletes the cached contact of the current user with this user id.
	 */
	public void removeContactRecord(String userId) {
		String owner = getMyImNumber();
		// With no logged-in user, the delete matches every owner's row for this user id, including
		// ownerless cards.
		if (TextUtils.isEmpty(owner)) {
			context.getContentResolver().delete(AmanboContact.CONTENT_URI, "userId = ?", new String[]{userId});
		} else {
			context.getContentResolver().delete(AmanboContact.CONTENT_URI, "ownerUserId = ? and userId = ?", new String[]{owner, userId});
		}
	}

	private Command newCommand(int commandId, Long userId) {
		Command command = new Command();
		command.setCommandType(0);
		// The sender is the IM number read at call time; the recipient is an empty peer id.
		command.setFrom(new PeerId(getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(commandId);
		// String.valueOf turns a null userId into the text "null" rather than failing.
		command.setStringAttribute(1, String.valueOf(userId));
		return command;
	}
}
