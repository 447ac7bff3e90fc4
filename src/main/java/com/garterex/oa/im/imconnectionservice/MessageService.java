/*
 * Stores and queries chat messages through the content resolver, keeping two rows per message that
 * share one msgId: an ImMessage row with the listing fields and send status, and a MessageBlob row
 * with the serialized protocol Message. saveMessage writes both rows and then hands the ImMessage
 * to RecentChatService. getRawMessage and saveRawMessage read and rewrite the blob, and
 * updateVoiceMessageLength builds on them. The send-status setters are conditional updates that
 * move a row only out of an expected earlier status, so a late or repeated event leaves a row that
 * has already moved on unchanged. newMessageService hands out one shared instance.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.SoundMeter;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MessageService {
	
	 public static final String LOGTAG = "RIM_log";
	 
	private Context context;
	
	private static MessageService MESSAGESERVICE = null;
	
	private MessageService(Context context){
		this.context = context;
	}
	
	/**
	 * Creation is lazy and unsynchronized, and later calls ignore their context argument, so the
	 * instance keeps the Context of its first caller.
	 */
	public static MessageService newMessageService(Context context){
		if(MESSAGESERVICE==null) MESSAGESERVICE = new MessageService(context);
		return MESSAGESERVICE;
	}

	
	/**获取第一条聊天记录*/
	public ImMessage getFirstMessage(String msgOwn , String msgFromComponentId){
		// Rows are ordered by _id, so ascending order with LIMIT 1 yields the earliest stored
		// record of the conversation.
		return getMessage(msgOwn, msgFromComponentId, " _id ASC LIMIT 1 ");
	}
	
	/**获取最后一条聊天记录***/
	public ImMessage getLastMessage(String msgOwn , String msgFromComponentId){
		// Descending order with LIMIT 1 yields the most recently stored record of the
		// conversation.
		return getMessage(msgOwn, msgFromComponentId, " _id DESC LIMIT 1 ");
	}
	
	
	/**获取一条聊天记录*/
	public ImMessage getMessage(String msgOwn , String msgFromComponentId ,String sortOrder){
		
		// A conversation is the pair of owner and component id, and both values are bound as
		// selection arguments.
		String where = "msgOwn = ? and msgFromComponentId = ?" ;
		
		String[] whereArgs = new String[]{msgOwn, msgFromComponentId};
		
		Cursor c = null;
		
		try {
		
			c = context.getContentResolver().query(ImMessage.CONTENT_URI , null , where , whereArgs , sortOrder);
			
			if(!c.moveToNext()){
				return null;
			}
			
			// Only the first cursor row is converted, so the caller's sortOrder, with its LIMIT,
			// decides which record comes back.
			return cursor2Message(c);
		
		} finally {
			
			CursorUtil.close(c);

		}
		
	}
	
	public int getMessageCount(String msgOwn , String msgFromComponentId){
		
		Cursor c = null;
		try{
			
			String where = "msgOwn = ? and msgFromComponentId = ?" ;

			// Only _id is projected because only the row count is used.
			c = context.getContentResolver().query(ImMessage.CONTENT_URI, new String[]{"_id"}, where, new String[]{msgOwn, msgFromComponentId}, null);
			
			if(c == null){
				return 0;
			}else{
				return c.getCount();
			}
		
		}catch(Exception e){
			
			e.printStackTrace();
			
		}finally {
			
			if (c != null && !c.isClosed()) {
			
				c.close();
				
			}
		}
		
		// Reached when the query throws, so a failed query counts as 0.
		return 0;
	}
	
	/**
	 * 保存原始消息记录***/
	public void saveRawMessage(Message msg){
		
		String where = "msgId = ?";
		
		String[] whereArgs = new String[]{msg.getId().toString()};
		
		ContentValues cv = new ContentValues();
		
		try {
		
			cv.put("msgBlob", msg.toByteArray());
			
		} catch (ProtocolException e) {
			
			e.printStackTrace();
		}
		
		// This is an update only, so a message whose blob row does not exist yet is not stored by
		// this call.
		context.getContentResolver().update(MessageBlob.CONTENT_URI, cv, where, whereArgs);
		
	}
	
	
	/**
	 * 获取原始消息**/
	
	public Message getRawMessage(String msgId){
		
		String where = "msgId = ?";
		
		Cursor c = null;
		
		Message returnMsg = null;
		
		try{
			
			c = context.getContentResolver().query(MessageBlob.CONTENT_URI, null, where, new String[]{msgId}, null);
			
			// A missing cursor or no matching row gives null.
			if(c==null || !c.moveToNext()) return null;
			
			byte[] blob = c.getBlob(c.getColumnIndex("msgBlob"));
			
			try{
			
				// A parse failure is logged and leaves returnMsg null, so the caller sees the same
				// result as for a missing row.
				returnMsg = Message.fromBytes(blob);
				
			}catch(ProtocolException e){
				
				e.printStackTrace();
				
			}
			
		}finally{
			
			CursorUtil.close(c);

		}
		
		return returnMsg;
		
	}
	
	
	/**
	 * 保存消息记录***/
	public void saveMessage(ImMessage im , Message msg){
		
		Log.d(LOGTAG ,"@@@1");
		
		// The ImMessage row is written first, and its msgId then keys the blob row that links the
		// two tables.
		im.save(context);
	
		Log.d(LOGTAG ,"@@@2");
		
		
		MessageBlob blob = new MessageBlob();
		
		Log.d(LOGTAG ,"@@@3");
		
		blob.setMsgId(im.getMsgId());
		
		Log.d(LOGTAG ,"@@@4");
	
		blob.setMsgBlob(msg);
		
		Log.d(LOGTAG ,"@@@5");

		// Every blob saved through this method is stamped with version 3.
		blob.setMsgVersion(3);
		
		Log.d(LOGTAG ,"@@@6");
		
		blob.save(context);
		
		Log.d(LOGTAG ,"@@@7");
		
		// The recent-chat entry is updated last, after both rows exist.
		RecentChatService.newRecentChatService(context).saveOrUpdateRecentChatMessage(im);
		
	}
	
	
	/**根据id查找消息记录**/
	
	public ImMessage getMessage(String msgId){
		
		Cursor c = null;
		
		try{
			
			// The msgId value is inlined into the where string by CursorUtil, so no selection
			// arguments are passed.
			String where = CursorUtil.getWhere("msgId", msgId);
			
			c = context.getContentResolver().query(ImMessage.CONTENT_URI, null, where, null, null);
			
			if(!c.moveToNext()) return null;
		
			return this.cursor2Message(c);
		
		}finally{
			
			CursorUtil.close(c);

		}
		
	}
	
	private ImMessage cursor2Message(Cursor c){
		
		return ImMessage.getImMessage(c);

	}
	
	
	public List<ImMessage> getMessages(String msgOwn , String msgFromComponentId , int offset , int limit){
		// The sort string ends in "LIMIT ", and the overload below appends "offset, limit"; for
		// example, offset 20 and limit 10 give " _id ASC LIMIT  20, 10", which returns the 21st to
		// 30th oldest records.
		return this.getMessages(msgOwn, msgFromComponentId, offset, limit, " _id ASC LIMIT  ");
	}
	
	/**
	 * 查询消息*/

	public List<ImMessage> getMessages(String where ,String sortOrder){
		
		Cursor c = null;
		
		try {
		
			// Both where and sortOrder are passed through unchanged, so callers must supply
			// complete SQL fragments.
			c = context.getContentResolver().query(ImMessage.CONTENT_URI , null , where , null , sortOrder);
			
			List<ImMessage> messages = new ArrayList<ImMessage>();
			
			while(c.moveToNext()){
				messages.add(cursor2Message(c));
			}
			
			return messages;
			
		} catch(Exception e){
			
			e.printStackTrace();
			
		}finally {
			
			CursorUtil.close(c);

		}
		
		// Any exception gives an immutable empty list, while success gives a mutable ArrayList.
		return Collections.emptyList();
		
	}
	
	/**
	 * 查询聊天信息（分页）***/
	public List<ImMessage> getMessages(String msgOwn , String msgFromComponentId , int offset , int limit , String sortOrder){
	
		// sortOrder must end with a LIMIT keyword so that the appended "offset, limit" forms a
		// valid clause.
		String sortOrderLimt =sortOrder + String.valueOf(offset) + ", " + limit;
		
		Cursor c = null;
		
		try{
		
			String where = "msgOwn = ? and msgFromComponentId = ?" ;
		
			c = context.getContentResolver().query(ImMessage.CONTENT_URI , null , where , new String[]{msgOwn, msgFromComponentId} , sortOrderLimt);
		
			List<ImMessage> messages = new ArrayList<ImMessage>();
			while(c.moveToNext()){
				messages.add(cursor2Message(c));
			}
		
			return messages;
		
		}catch(Exception e){
			
			e.printStackTrace();
			
		}finally {
			
			CursorUtil.close(c);

		}
		
		return Collections.emptyList();
		
	}
	
	 /** 聊天图片**/
	public ArrayList<PendTransferFile> hisPhoto(String target) throws Exception{
		
		ArrayList<PendTransferFile> photos = new ArrayList<PendTransferFile>();
		
		StringBuilder orderLimit = new StringBuilder(" ");
		
		orderLimit.append(" _id DESC ");
		
		orderLimit.append("LIMIT ");
		
		// The result is "  _id DESC LIMIT  0 , 100 ", which scans at most the 100 newest matching
		// records.
		orderLimit.append(" ").append(0).append(" , ").append(100).append(" ");
		
		// Matches records owned by target whose business type is 31.
		String where = CursorUtil.getWhere("msgOwn", target) + " and " +
				CursorUtil.getWhere("msgBusinessType" , String.valueOf(31));
		
		Cursor c = context.getContentResolver().query(ImMessage.CONTENT_URI, null, where, null, orderLimit.toString());
		
		PendTransferFile photo = null;
		
		String msgId = null;
		
		if(c!=null){
		
			while(c.moveToNext()){
			
				msgId = c.getString(c.getColumnIndex("msgId"));
				
				photo = FileTransferService.newFileTransferService(context).getPendTransferFile(msgId);
				
				if(photo==null) continue;
				
				// A record is a candidate only if its pending-transfer file has a path that exists
				// on disk and a MIME type starting with "image/".
				if(!TextUtils.isEmpty(photo.getFilePath()) &&new File(photo.getFilePath()).exists() && photo.getMimeType()!=null && photo.getMimeType().startsWith("image/")){
					
					if(photo.getWay()==FileTransferInfo.FileTransferWay.Outgoing){
						
						photos.add(photo);  //所有发出的图片都显示 
						
					}else if(photo.getWay()==FileTransferInfo.FileTransferWay.Incoming){
						
						if(photo.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString()) || photo.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
							
							photos.add(photo); //图片接受成功才显示
							
						}
						
					}
					
					if(photos.size()>=20) break; //只展示最近的20张图片展示就行
					
				}
				
			}
		}
		
		CursorUtil.close(c);
		
		// Rows were scanned newest first, so reversing the list returns up to 20 pictures from
		// oldest to newest.
		Collections.reverse(photos);
		
		return photos;
	}
	
	public void unValidMsg(String msgId){
		
		try{
			
			MessageBlob mb = MessageBlob.getMessageBlob(context, msgId);
			
			Message m = mb.getMsgBlob();
			
			if(m==null) return ;
			
			// The blob is rewritten with attribute 111 set to "true" and attribute 110 set to 1,
			// and only the blob row is updated afterwards.
			m.setStringAttribute(111, String.valueOf(true));
			
			m.setIntAttribute(110, 1);
			
			ContentValues cv = new ContentValues();
			
			cv.put("msgBlob", m.toByteArray());
			
			String where = CursorUtil.getWhere("msgId", msgId);
			
			context.getContentResolver().update(MessageBlob.CONTENT_URI, cv, where, null);
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		
	}
	
	public boolean setMessageSendSuccess(String messageId) {
		
		ContentValues values = new ContentValues();

		values.put("msgSendStatus", MessageSendStatusEnum.SendSuccess_c2s.toString());
		
		// Only a row still in Sending moves to SendSuccess_c2s. The method returns true when at
		// least one row changed, so a message that has already failed or been acknowledged stays
		// as it is.
		String where = CursorUtil.getWhere("msgId", messageId) + " AND "
				+ CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString());

		return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
	}
	
	public boolean setMessageSendFailed(String msgId) {
		
		ContentValues values = new ContentValues();

		values.put("msgSendStatus", MessageSendStatusEnum.SendFail.toString());
		
		// Only a row still in Sending becomes SendFail, so a failure reported after success is
		// ignored.
		String where = CursorUtil.getWhere("msgId", msgId) + " AND "
				+ CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString());

		return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
	}
	
	
	
	/**
	 * 消息发送取消
	 * */
	public boolean setMessageSendCancel(String msgId) {
		
		ContentValues values = new ContentValues();

		values.put("msgSendStatus", MessageSendStatusEnum.cancel.toString());
		
		// Cancellation likewise applies only to a row still in Sending.
		String where = CursorUtil.getWhere("msgId", msgId) + " AND "
				+ CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString());

		return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
	}
	
	public boolean setMessageClientReceived(String msgId) {
		
		ContentValues values = new ContentValues();

		values.put("msgSendStatus", MessageSendStatusEnum.SendSuccess_c2c.toString());
		
		// Both Sending and SendSuccess_c2s are accepted, so the client receipt applies whether or
		// not the server acknowledgement was recorded first. Rows in SendFail or cancel are not
		// changed.
		String where = CursorUtil.getWhere("msgId", msgId) + " AND ("
				+ CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString()) + " OR "
				+ CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.SendSuccess_c2s.toString()) + ")";

		return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
	}
	
	
	
	/**
	 * 保存录音的信息
	 */
	public void updateVoiceMessageLength(String msgId, File file) {
		
		Message message = getRawMessage(msgId);
		
		if(message == null)	return;
		
		String type = message.getStringAttribute(257);
		
		// Only messages whose attribute 257 equals "audio/rimchat" are updated.
		if(TextUtils.isEmpty(type) || !type.equals("audio/rimchat")) {
			return;
		}

		try {

			int time = (int) SoundMeter.getAmrDuration(file);
			
			// The duration, cast to int, is stored in attribute 254 only when it is positive, and
			// is written back through saveRawMessage, which needs an existing blob row.
			if(time > 0) {
				message.setIntAttribute(254, time);
				saveRawMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	
	
	public void receiveVoice(Message message, File file) {
		try {
			
			PeerId from = new PeerId("", "");

			// A malformed attribute 258 makes UUID.fromString throw IllegalArgumentException,
			// which the catch below logs.
			UUID messageId = UUID.fromString(message.getStringAttribute(258));
			
			String label = message.getStringAttribute(255);
			
			long size = message.getLongAttribute(256);
			
			String mimeType = message.getStringAttribute(257);
			
			// The returned session id, the peer fields and the Sending status are then written
			// into the PendTransferFile row for this message's id.
			UUID sessionId = ServiceUtils.receiveFileMessage(context, UUID.randomUUID(), from, messageId, label, size, mimeType, file);
			
			ContentValues values = new ContentValues();

			values.put("sessionId", sessionId.toString());
			
			values.put("target", from.getId());
			
			values.put("targetComponentId", from.getComponentId());
			
			values.put("transferStatus", MessageSendStatusEnum.Sending.toString());

			context.getContentResolver().update(PendTransferFile.CONTENT_URI, values,CursorUtil.getWhere("msgId", (message.getId().toString())), null);
			
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	
 	
}
