/*
 * Handles incoming group file messages. String attribute 257 (the file type) selects one of three
 * paths: images, "audio/rimchat" voice clips, or other files. Each path picks a local target file,
 * and images and voice clips also get a placeholder body. A pending incoming transfer is then
 * recorded through PendTransferFile, and the message is stored through the inherited saveMessage.
 * Voice clips are also passed at once to MessageService.receiveVoice. The remote name in attribute
 * 255 is reduced to its base name before the local file is created.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.grouphandle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

/** 处理文件消息 */
public class FileGroupMessageHandler extends DefaultGroupMessageHandler {
    
    @Override
    public void handle(Message packet, Context context) throws Exception {
        
        // 获取文件类型
        String fileType = packet.getStringAttribute(257);
		File file = null;
		if (!TextUtils.isEmpty(fileType) && fileType.startsWith("image/")) {
			// The body becomes a bracketed resource string, e.g. "[" + picture text + "]", so the
			// stored record shows a placeholder; other files keep their original body.
			String body = "[" + context.getResources().getString(R.string.picture) + "]";
			packet.setMessageBody(body);
	        file = FileUtils.getUniqueFilename(FileUtils.creatImPhotoReceiveFile(
    				baseName(packet.getStringAttribute(255))));		
		}else
		//audio/rimchat
		if(!TextUtils.isEmpty(fileType) && fileType.equals("audio/rimchat")){
			//语音文件的时候把两个语音属性置为0
			packet.setIntAttribute(254, 0);
			packet.setIntAttribute(110, 0);
			
			
			String body = "[" + context.getResources().getString(R.string.voice) + "]";
			packet.setMessageBody(body);
	        file = FileUtils.getUniqueFilename(FileUtils.creatImRecord(
    				baseName(packet.getStringAttribute(255))));
		}else{
	        file = FileUtils.getUniqueFilename(FileUtils.creatImFileReceiveFile(
    				baseName(packet.getStringAttribute(255))));
		}
        
        // 保存待传输文件
        UUID uuid = UUID.randomUUID();
        Log.d("ImFile", "@@接收文件" + packet.getStringAttribute(258));
        // A fresh random UUID and an empty PeerId are used. saveMessage may still drop the
        // message, but this pending transfer and the voice receive below happen anyway.
        PendTransferFile.savePendTransferFileFMsg(context, new PeerId("", ""), packet, uuid, file,
                MessageSendStatusEnum.init.toString(), FileTransferInfo.FileTransferWay.Incoming);
        
        // 保存消息(父类)
        saveMessage(packet, context);
        
        //如果文件为语音
        if(!TextUtils.isEmpty(fileType) && fileType.equals("audio/rimchat")){
        	Log.d("ImFile", "@@自动接收语音文件" + packet.getStringAttribute(258));
			MessageService.newMessageService(context).receiveVoice(packet, file);
        }
    }

    /** 只保留文件名部分,去掉其中的目录 */
    private static String baseName(String name) {
        if (name == null) {
            // A null name is passed through as null to the file-creation call.
            return null;
        }
        // Cuts after whichever of '/' or '\\' comes last. For example, "a/b\\c.jpg" gives "c.jpg".
        // With neither separator, lastIndexOf gives -1, the start index becomes 0, and the whole
        // name is kept.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." become "_." and "_.." so the result cannot name the current or parent
        // directory.
        if (base.equals(".") || base.equals("..")) {
            return "_" + base;
        }
        return base;
    }
}
