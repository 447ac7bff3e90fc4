/*
 * Handles incoming file messages by choosing a branch from string attribute 257. The branches
 * cover values starting with "image/", the exact value "audio/rimchat", and anything else,
 * including null or empty. Each branch reserves a unique local destination file and records an
 * incoming pending transfer for it under a fresh random id. It then reuses the parent's
 * save-and-notify path, so the pending record exists before listeners hear of the message.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.UUID;

public class FileSingleMessageHandler extends DefaultSingleMessageHandler {

	@Override
	public void handle(Message message, Context context) throws Exception {
		String value = message.getStringAttribute(257);
		if(!TextUtils.isEmpty(value) && value.startsWith("image/")){
			// The body is replaced with a bracketed localized placeholder before saving, so the
			// stored row and the fired event carry that text instead of the original body.
			message.setMessageBody("["+ context.getResources().getString(R.string.picture) +"]");
			File destFile =  FileUtils.getUniqueFilename(FileUtils.creatImPhotoReceiveFile(receiveFileName(message.getStringAttribute(255))));
			UUID pendID=UUID.randomUUID();
			PeerId myId = new PeerId("","");
			// Images start in the init state, while the voice branch below starts in Sending.
			PendTransferFile.savePendTransferFileFMsg(context,myId,message,pendID,destFile,MessageSendStatusEnum.init.toString(),FileTransferInfo.FileTransferWay.Incoming);
			saveMsgAndFireMsgReceived(message, context);
			
		}else if(!TextUtils.isEmpty(value) && value.equals("audio/rimchat")){
			// Int attributes 254 and 110 are zeroed before the message is recorded, passed to
			// receiveVoice and saved, so every later step sees the cleared values.
			message.setIntAttribute(254, 0);
			message.setIntAttribute(110, 0);
			message.setMessageBody("["+ context.getResources().getString(R.string.voice) +"]");
			File destFile =  FileUtils.getUniqueFilename(FileUtils.creatImRecord(receiveFileName(message.getStringAttribute(255))));
			 UUID pendID=UUID.randomUUID();
			 PeerId myId = new PeerId("","");
			 PendTransferFile.savePendTransferFileFMsg(context,myId,message,pendID,destFile,MessageSendStatusEnum.Sending.toString(),FileTransferInfo.FileTransferWay.Incoming);
			 // Only the voice branch hands the message and its destination file to MessageService,
			 // and it does so before the row is saved.
			 MessageService.newMessageService(context).receiveVoice(message, destFile);
			 saveMsgAndFireMsgReceived(message, context);
			 
		}else{
			// Other files keep their original body and get their destination from the general
			// receive-file location.
			File destFile =  FileUtils.getUniqueFilename(FileUtils.creatImFileReceiveFile(receiveFileName(message.getStringAttribute(255))));
			UUID pendID=UUID.randomUUID();
			PeerId myId = new PeerId("","");
			PendTransferFile.savePendTransferFileFMsg(context,myId,message,pendID,destFile,MessageSendStatusEnum.init.toString(),FileTransferInfo.FileTransferWay.Incoming);
			saveMsgAndFireMsgReceived(message, context);
		}
	}

	/**
	 * Keeps only the text after the last '/' or '\'. For example, "a/b\c.txt" becomes "c.txt",
	 * "dir/" becomes an empty string, and null stays null.
	 */
	private static String receiveFileName(String name) {
		if (name == null) {
			return null;
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		// A bare "." or ".." would name the directory itself or its parent, so its dots become
		// underscores: ".." turns into "__".
		if (base.equals(".") || base.equals("..")) {
			return base.replace('.', '_');
		}
		return base;
	}
}
