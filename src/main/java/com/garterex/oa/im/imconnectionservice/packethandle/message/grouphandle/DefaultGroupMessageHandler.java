/*
 * Turns an incoming group-chat Message packet into an ImMessage record, stores it through
 * MessageService, then notifies listeners through MsgEventService with the record and the packet.
 * handle only calls saveMessage, which subclasses such as FileGroupMessageHandler call after
 * adjusting the packet. The sender number comes from string attribute 1. Packets whose sender
 * component id starts with "cus-svc" get an empty sender number. Any other packet is dropped when
 * either the user's own number or the sender number is empty.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.grouphandle;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.MsgEventService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.packethandle.message.MessageHandler;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;

import java.util.Date;

/** 群聊,默认的消息处理器:仅做消息入库通知订阅者处理 */
public class DefaultGroupMessageHandler implements MessageHandler {

	@Override
	public void handle(Message packet, Context context) throws Exception {

		// 保存消息
		saveMessage(packet, context);
	}

	/**
	 * @note 消息保存
	 */
	protected void saveMessage(Message packet, Context context) throws Exception {
		ImMessage mmsg = new ImMessage();

		RosterService srv = RosterService.newInstance(context);
		String my_amanbo_number = srv.getMyImNumber();
		
		String from_amanbo_number = packet.getStringAttribute(1);
		
		//不是从用户发的消息：应该是客服通道发送的消息
		if (packet.getFrom().getComponentId().startsWith("cus-svc")) {
			from_amanbo_number = "";
		}else{
			// Returning here skips both the save and the event, so nothing records the dropped
			// packet.
			if(TextUtils.isEmpty(my_amanbo_number) || TextUtils.isEmpty(from_amanbo_number)){ 
				return;
			}
		}

		mmsg.setMsgId(packet.getId().toString()); // 消息ID
		mmsg.setMsgFromComponentId(packet.getFrom().getComponentId());
		mmsg.setMsgType(packet.getMessageType());// 消息类型
		mmsg.setMsgBusinessType(packet.getBusinessType());// 业务类型
		mmsg.setMsgOwn(packet.getFrom().getId()); // 消息所有者组件ID
		mmsg.setMsgFromId(packet.getFrom().getId()); // 消息源组件ID
		mmsg.setMsgToId(packet.getTo().getId()); // 消息目标组件ID
		mmsg.setMsgSenderId(from_amanbo_number); // 消息发送用户
		mmsg.setMsgBody(packet.getMessageBody());
		// Example: own number "A" and sender "B" give true (received), while "A" and "A" give
		// false. A customer-service packet has sender "", so any non-empty own number gives true.
		mmsg.setMsgReceiver(!my_amanbo_number.equals(from_amanbo_number));// 消息的方向(false 自己发给别人,true 别人发给自己)
		mmsg.setMsgTime(new Date(packet.getArrivedTime()));// 消息产生的时间
		// Business type 31 with file type "audio/rimchat" starts as Sending, other type-31
		// messages start as init, and every other business type is marked SendSuccess_c2s.
		if (packet.getBusinessType() == 31){
			//如果文件为语音
			String fileType = packet.getStringAttribute(257);
			if (!TextUtils.isEmpty(fileType) && fileType.equals("audio/rimchat")){
				//把发送状态改为发送中
				mmsg.setMsgSendStatus(MessageSendStatusEnum.Sending.toString());
			}else{
				mmsg.setMsgSendStatus(MessageSendStatusEnum.init.toString());
			}
		}else{
			mmsg.setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2s.toString()); // 发送成功
		}

		// If saving throws, the exception propagates and the event below is never fired.
		MessageService.newMessageService(context).saveMessage(mmsg,packet);
		
		MsgEventService.newInstance(context).fireMessageReceived(
				new Object[] { mmsg, packet });
	}
}
