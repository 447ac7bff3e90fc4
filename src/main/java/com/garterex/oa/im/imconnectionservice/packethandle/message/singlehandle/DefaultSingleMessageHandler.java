/*
 * Turns an incoming one-to-one protocol Message into an ImMessage row, stores it, then notifies
 * listeners. handle passes straight to saveMsgAndFireMsgReceived. Subclasses such as the file
 * handler call that method after changing the message, so the stored row reflects any body or
 * attribute changes they made first.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle;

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

public class DefaultSingleMessageHandler implements MessageHandler {

    @Override
    public void handle(Message message, Context context) throws Exception {
        saveMsgAndFireMsgReceived(message, context);
    }

    /**
     * Every field of the row is copied from the protocol message. The save call runs before the
     * event fires, so listeners that receive the {ImMessage, Message} pair come after the row has
     * been stored.
     */
    protected void saveMsgAndFireMsgReceived(Message message, Context context) throws Exception{
        ImMessage imMessage = new ImMessage();
        imMessage.setMsgId(message.getId().toString());
        imMessage.setMsgFromComponentId(message.getFrom().getComponentId());
        imMessage.setMsgType(message.getMessageType());
        imMessage.setMsgBusinessType(message.getBusinessType());
        imMessage.setMsgBody(message.getMessageBody());
        imMessage.setMsgFromId(message.getFrom().getId());
        imMessage.setMsgToId(message.getTo().getId());
        // True when the sender differs from the local IM number. For example, own number 1001 and
        // sender 1002 gives true, while a message sent from this account gives false.
        imMessage.setMsgReceiver(!message.getFrom().getId().equals(RosterService.newInstance(context).getMyImNumber()));
        // Business type 31 starts as Sending when attribute 257 is exactly "audio/rimchat", and as
        // init otherwise, including when the attribute is null or empty. Every other business type
        // is stored with SendSuccess_c2c.
        if(message.getBusinessType()==31){
        	String fileTypeValue = message.getStringAttribute(257);
			if(!TextUtils.isEmpty(fileTypeValue) && fileTypeValue.equals("audio/rimchat")){
				imMessage.setMsgSendStatus(MessageSendStatusEnum.Sending.toString());
			}else{
				imMessage.setMsgSendStatus(MessageSendStatusEnum.init.toString());
			}
        }
        else
        {
            imMessage.setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2c.toString());
        }
		// Date(long) reads the arrival time as epoch milliseconds. The sender id also becomes the
		// row's owner.
		imMessage.setMsgTime(new Date(message.getArrivedTime()));
		imMessage.setMsgOwn(message.getFrom().getId());
		MessageService.newMessageService(context).saveMessage(imMessage,message);
		MsgEventService.newInstance(context).fireMessageReceived(new Object[]{imMessage, message});
    }
}
