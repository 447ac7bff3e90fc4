/*
 * Receives packets from the IM connection and routes each one by its type. Notifications are
 * checked for repeats by id, handled only when new, and always answered with a receipt. Messages
 * go to the single, zone, group, service-chat or system handlers according to message type and
 * sender component id, and most paths first skip repeats through checkRepeatMsg. Client receipts
 * with way 2 mark the stored message as received and fire an event, and a ping triggers loading
 * recommended contacts.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketListener;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Notification;
import com.garterex.im.protocol.packet.NotificationReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.Ping;
import com.garterex.oa.im.imconnectionservice.packethandle.message.GroupChatMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.GxServiceChatMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.SingleMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.ZoneMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.notification.NotificationHandler;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ImNotification;
import com.garterex.oa.im.improvider.ImPersonalContact;
import com.garterex.oa.im.improvider.MyGroup;

import java.util.Date;

/**
 * 消息处理
 */
public class MsgProcessService implements PacketListener {

	/**
	 * Passed to every handler and service factory, and used for the provider query in
	 * checkRepeatMsg.
	 */
	private Context context;

	public MsgProcessService(Context context) {
		this.context = context;
	}

	@Override
	public void processPacket(ImConnection con, Packet p) {
		// Any exception from a handler or send is logged here and not rethrown, so one bad packet
		// ends only its own processing.
		try {
			if (p instanceof Notification) {
				// 通知处理
				Notification n = (Notification) p;
				ImNotification ns = new ImNotification(n.getId().toString());
				// When this is true the handler is skipped but a receipt is still sent, so a
				// resent notification is acknowledged without being processed twice.
				boolean isnotificationRepet = ns.notificationRepet(context);

				if (isnotificationRepet == false) {
					NotificationHandler.handleNotification(context, n);
					// 需要响应的notification，创建NotificationReceipt
					NotificationReceipt nr = new NotificationReceipt();
					nr.setNotificationId(n.getId());
					con.sendPacket(nr);
				} else {
					NotificationReceipt nr = new NotificationReceipt();
					nr.setNotificationId(n.getId());
					con.sendPacket(nr);
				}
			} else if (p instanceof Message) {
				// 消息处理
				Message message = (Message) p;
				String messageBody = message.getMessageBody();
				// Message types other than 0, 1 and 2 match no case and are dropped.
				switch (message.getMessageType()) {
				case 0:// 单聊
					/****
					 * 
					 * 创建一条消息记录,从服务器收到消息记录，所以发送者不是自己
					 ***/

					if (!TextUtils.isEmpty(messageBody)) {
						if (!checkRepeatMsg(message.getId().toString())) {
							String componentId = message.getFrom()
									.getComponentId();

							// An empty component id is an ordinary single chat and "zone" is a
							// zone message; any other value, null included, matches neither branch
							// and is ignored.
							if ("".equals(componentId)) {
								SingleMessageHandler
										.handlerSingleMessage(
												(Message) message, context);
							} else if ("zone".equals(componentId)) {// 是否区域消息
								ZoneMessageHandler
										.handlerSingleMessage(
												(Message) message, context);
							}
						}
					}
					break;
				case 1:// 组聊
					// A null component id throws here, and the outer catch logs it.
					String fromComponentId = message.getFrom().getComponentId();
					if (fromComponentId.startsWith("groupchat.")) {
						if (!checkRepeatMsg(message.getId().toString())) {// 是否重复消息
							// 首先判断当前群是否有效
							MyGroup group = GroupService
									.newGroupService(context)
									.getGroup(message.getFrom().getId());
							// A message for an unknown or unavailable group is dropped without
							// being stored.
							if (group != null && group.isAvailable()) {
								GroupChatMessageHandler
										.handlerGroupChatMessage(
												(Message) message, context);
							}

						}
					} else {
						// Service-chat messages are passed on without the checkRepeatMsg call.
						if (fromComponentId.startsWith("cus-svc")) {// 是否服务消息混合模式
							GxServiceChatMessageHandler
									.handlerGxServiceChatMessage(
											(Message) message, context);
						}
					}
					break;
				case 2:
					// 系统消息
					if (message.getFrom().getId().equals("10000")
							&& !checkRepeatMsg(message.getId().toString())) {
						message.setIntAttribute(110, 0);
						// The message is stored and then announced through handSysMsg.
						handSysMsg((Message) message);

					}

					break;
				}

			} else if (p instanceof MessageReceipt) {// 消息接收反馈
				MessageReceipt mr = ((MessageReceipt) p);
				// Receipts with any other way value are ignored.
				if (mr.getWay() == 2) {// way 2:用户收到消息的反馈
					handProcessClientReceipt(mr);
				}
			} else if (p instanceof Ping) {// ping包时获取推荐联系人
				ImPersonalContact.getRecommendedImNewContacts(context);

			}
		} catch (Exception e) {
			Log.d("RIM_log", e.getMessage(), e);
		}
	}

	/**
	 * 处理系统消息
	 * 
	 * @param message
	 * @throws Exception
	 */
	public void handSysMsg(Message message) throws Exception {

		// Builds the stored record from the packet as a received message: the sender is both the
		// source and the owner, and the time comes from the packet's arrived time. It is saved
		// before the event fires, so listeners get a record that has already been stored.
		ImMessage cm = new ImMessage();
		cm.setMsgId(message.getId().toString());
		cm.setMsgFromComponentId(message.getFrom().getComponentId());
		cm.setMsgType(message.getMessageType());
		cm.setMsgBusinessType(message.getBusinessType());
		cm.setMsgBody(message.getMessageBody()); // 消息内容
		cm.setMsgFromId(message.getFrom().getId()); // 消息源
		cm.setMsgToId(message.getTo().getId()); // 消息目标
		cm.setMsgReceiver(true);
		cm.setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2c.toString());
		cm.setMsgTime(new Date(message.getArrivedTime()));
		cm.setMsgOwn(message.getFrom().getId());
		MessageService.newMessageService(context).saveMessage(cm, message);

		MsgEventService.newInstance(context).fireMessageReceived(new Object[]{cm, message});

	}

	/**
	 * 处理消息去重
	 * 
	 * @param messageId
	 * @return 消息已存在或查询失败时为true
	 */
	public boolean checkRepeatMsg(String messageId) {
		Cursor rec = null;
		try {
			// Only the msgId column is fetched, because the result is judged by its row count
			// alone.
			String where = "msgId" + "= \"" + messageId
					+ "\"";
			rec = context.getContentResolver().query(ImMessage.CONTENT_URI,
					new String[] { "msgId" }, where, null,
					null);

			// A null cursor counts as a repeat, so the message is dropped rather than risk
			// handling it twice.
			if (rec == null) {
				return true;
			} else {
				if (rec.getCount() != 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.d("RIM_log", e.getMessage(), e);
			e.printStackTrace();
			// A query failure is also treated as a repeat.
			return true;
		} finally {
			// Runs on every path, the early returns included, so the cursor is always closed.
			if (rec != null && !rec.isClosed()) {
				rec.close();
			}
		}
	}

	/**
	 * setMessageClientReceived returns whether a stored message matched the id, and the event
	 * fires only in that case; exceptions end the call silently.
	 */
	public void handProcessClientReceipt(MessageReceipt mr) {
		try {
			if (MessageService.newMessageService(context.getApplicationContext())
					.setMessageClientReceived(mr.getMessageId().toString())) {// 如果消息存在则继续下面的处理
				MsgEventService.newInstance(context).fireClientReceiptArrived(
						mr);
			}
		} catch (Exception e) {
		}
	}
}
