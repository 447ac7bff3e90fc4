/*
 * Relays connection and file-transfer events to registered listeners on the main thread. Each fire
 * method wraps its event in an android.os.Message with one of the ID_ codes and posts it to a
 * Handler bound to the main Looper. handleMessage then walks the matching listener list of the
 * ConnectionService while holding that list's lock. The listener lists and transfer pools belong
 * to ConnectionService, so registration and cancellation act on the service taken from
 * OaApplication when this object was built. newInstance rebuilds the cached object whenever the
 * application's service has changed.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imutil.NotificationUtil;

import java.util.UUID;

public class MsgEventService {
	
	private ConnectionService connectionService = null;
	
	/**
	 * These codes are compared only in handleMessage's switch, so every code must stay distinct
	 * from the others.
	 */
	private static final int ID_CLIENT_RECEIPT_ARRIVED = 61004; //客户端接收到消息
	private static final int ID_SERVER_RECEIPT_ARRIVED = 61005; //服务器端接收到消息
	private static final int ID_MESSAGE_ARRIVED = 61006; //收到消息
	private static final int ID_DELIVER_FAILED = 61007; //发送消息失败
	
	private static final int ID_FILE_TRANSFER_PROCESSED = 61008; //文件传输已处理
	private static final int ID_FILE_TRANSFER_COMPLETED = 610010; //文件传输完成
	private static final int ID_FILE_TRANSFER_CANCELED = 610011; //文件传输取消
	private static final int ID_FILE_TRANSFER_ERROR = 61009; //文件传输错误
	
	private static MsgEventService  MSG_EVENT_SERVICE = null;
	
	private MsgEventService(Context context){
		
		this.connectionService =  ((OaApplication) context.getApplicationContext()).getConnectionService();
		
	}
	
	public static MsgEventService newInstance(Context context){
		
		// Rebuilt when the cached instance is not of the application's connection service (none yet,
		// or one bound since), so events always reach the handlers of the service in use.
		if((MSG_EVENT_SERVICE==null) || MSG_EVENT_SERVICE.getConnectionService() != ((OaApplication) context.getApplicationContext()).getConnectionService())  MSG_EVENT_SERVICE = new MsgEventService(context);
		
		return MSG_EVENT_SERVICE;
	}
	
	
	public ConnectionService getConnectionService() {
		return connectionService;
	}

	public void addMessageEventHandler(EventMsgHandler emh){
		// The contains check keeps a handler registered at most once, so it receives each event a
		// single time.
		if (!connectionService.eventMsgHandlerList.contains(emh)) {
			connectionService.eventMsgHandlerList.add(emh);
		}
	}

	public void removeMessageEventHandler(EventMsgHandler emh){
		// Removing a handler that is not registered does nothing.
		if (connectionService.eventMsgHandlerList.contains(emh)) {
			connectionService.eventMsgHandlerList.remove(emh);
		}
	}
	
	/**
	 * 添加文件传输监听
	 * */
	public void addFileTransferListener(FileTransferHandler fileTransferListener) {
		if (!connectionService.fileTransferListenerList.contains(fileTransferListener)) {
			connectionService.fileTransferListenerList.add(fileTransferListener);
		}
	}
	/**
	 * 移除文件传输监听
	 * */
	public void removeFileTransferListener(FileTransferHandler fileTransferListener) {
		if (connectionService.fileTransferListenerList.contains(fileTransferListener)) {
			connectionService.fileTransferListenerList.remove(fileTransferListener);
		}
	}
	
	/**
	 * 取消发送文件
	 * */
	public boolean cancelOutgoingFileTransfer(UUID sessionId){
		// The pool performs the cancellation and reports the result; this object adds no state of
		// its own.
		return connectionService.outgoingFileTransferPool.cancelFileTransfer(sessionId);
	}
	
	/**
	 * 取消接收文件
	 * */
	public boolean cancelIncomingFileTransfer(UUID sessionId){
		return connectionService.incomingFileTransferPool.cancelFileTransfer(sessionId);
	}
	
	public void fireClientReceiptArrived(MessageReceipt mr) {
		
		// The event is only queued here, so listeners run later on the main thread, in posting
		// order, regardless of the calling thread.
		Message message = connectionEventHandler.obtainMessage(ID_CLIENT_RECEIPT_ARRIVED, mr);
		
		synchronized (this) {
			
			connectionEventHandler.sendMessage(message);
			
		}
	}

	public void fireServerReceiptArrived(com.garterex.im.protocol.packet.Message m) {
		
		Message message = connectionEventHandler.obtainMessage(ID_SERVER_RECEIPT_ARRIVED, m);
		
		synchronized (this) {
			
			connectionEventHandler.sendMessage(message);
			
		}
	
	}

	/**
	 * o must be an Object[] of which element 0 goes to the handlers and element 1 is a protocol
	 * Message for the notification, since the ID_MESSAGE_ARRIVED case casts them that way.
	 */
	public void fireMessageReceived(Object o) {
		
		Message message = connectionEventHandler.obtainMessage(ID_MESSAGE_ARRIVED, o);
	
		synchronized (this) {
			
			connectionEventHandler.sendMessage(message);
		
		}
	}
	
	public void fireDeliverFailed(com.garterex.im.protocol.packet.Message m) {
		
		Message message = connectionEventHandler.obtainMessage(ID_DELIVER_FAILED, m);
		
		synchronized (this) {
			
			connectionEventHandler.sendMessage(message);
			
		}
	}
	
	public void fireDataProcessed(FileTransferInfo ft ,long fileSize,long sent){
		
		// Progress is packed as Object[]{info, fileSize, sent} and is unpacked in the same order
		// in the ID_FILE_TRANSFER_PROCESSED case.
		Message message = connectionEventHandler.obtainMessage(ID_FILE_TRANSFER_PROCESSED, new Object[]{ft, Long.valueOf(fileSize) , Long.valueOf(sent)});
		
		connectionEventHandler.sendMessage(message);
		
	}

	public void fireCompleted(FileTransferInfo fti) {
		
		Message message = connectionEventHandler.obtainMessage(ID_FILE_TRANSFER_COMPLETED, fti);
		
		connectionEventHandler.sendMessage(message);
		
	}
	
	public void fireCanceled(FileTransferInfo fti) {
		
		Message message = connectionEventHandler.obtainMessage(ID_FILE_TRANSFER_CANCELED, fti);
		
		connectionEventHandler.sendMessage(message);
		
	}
	
	public void fireError(FileTransferInfo fti) {
		
		Message message = connectionEventHandler.obtainMessage(ID_FILE_TRANSFER_ERROR, fti);
		
		connectionEventHandler.sendMessage(message);
		
	}
	
	/**
	 * 事件处理器
	 * */
	private Handler connectionEventHandler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			
			// If no connection service was available at construction, every queued event is
			// dropped.
			if(connectionService==null) return ;
			
			switch (msg.what) {
			
			case ID_DELIVER_FAILED: {
				synchronized (connectionService.eventMsgHandlerList) {
					for (EventMsgHandler  emh : connectionService.eventMsgHandlerList) {
						emh.onDeliverFailedMessage((com.garterex.im.protocol.packet.Message) msg.obj);
					}
				}
				break;
			}
			case ID_CLIENT_RECEIPT_ARRIVED: {
				synchronized (connectionService.eventMsgHandlerList) {
					for (EventMsgHandler  emh : connectionService.eventMsgHandlerList) {
						emh.onClientReceiptMessage((MessageReceipt) msg.obj);
					}
					
				}
				break;
			}
			case ID_SERVER_RECEIPT_ARRIVED: {
				synchronized (connectionService.eventMsgHandlerList) {
					for (EventMsgHandler  emh : connectionService.eventMsgHandlerList) {
						emh.onServerReceiptMessage((com.garterex.im.protocol.packet.Message) msg.obj);
					}
				}
				break;
			}
			case ID_MESSAGE_ARRIVED: {
				Object[] obj = (Object[]) msg.obj;
				// originalTriggered becomes true if any handler returns true, and every handler is
				// still called after that. For example, with handlers returning false and then
				// true, notifyMessage receives false.
				boolean originalTriggered = false;
				synchronized (connectionService.eventMsgHandlerList) {
					for (EventMsgHandler  emh : connectionService.eventMsgHandlerList) {
						boolean current = emh.onReceiveMessage(obj[0]);
						if(current) originalTriggered = current;
					}
				}
				// The notification runs after all handlers, whatever they returned, and only the
				// flag it receives changes.
				NotificationUtil.notifyMessage(connectionService ,(com.garterex.im.protocol.packet.Message)obj[1] , !originalTriggered);
				break;
			}
			
			case ID_FILE_TRANSFER_PROCESSED:
				// Entries are read back in the same order fireDataProcessed packed them: the
				// transfer info, then the file size, then the amount sent.
				Object[] objArr = (Object[]) msg.obj;
				FileTransferInfo ft = (FileTransferInfo) objArr[0];
				Long fileSize = (Long) objArr[1];
				Long sent = (Long) objArr[2];
				synchronized (connectionService.fileTransferListenerList) {
					for (FileTransferHandler  fventMsgHandlerList : connectionService.fileTransferListenerList) {
						fventMsgHandlerList.onData(ft, fileSize, sent);
					}
				}
				break;
				
			case ID_FILE_TRANSFER_COMPLETED:
				
				// Completion, cancellation and error events carry the FileTransferInfo itself as
				// msg.obj.
				FileTransferInfo info = (FileTransferInfo) msg.obj;
				
				synchronized (connectionService.fileTransferListenerList) {
					
					for (FileTransferHandler  fventMsgHandlerList : connectionService.fileTransferListenerList) {
						
						fventMsgHandlerList.onComplete(info);
						
					}
				}
				break;
				
			case ID_FILE_TRANSFER_CANCELED:
				
				FileTransferInfo fi = (FileTransferInfo) msg.obj;
				
				synchronized (connectionService.fileTransferListenerList) {
					
					for (FileTransferHandler  fventMsgHandlerList : connectionService.fileTransferListenerList) {
						
						fventMsgHandlerList.onCancel(fi);
					
					}
				}
				break;
				
			case ID_FILE_TRANSFER_ERROR:
				
				FileTransferInfo ff = (FileTransferInfo) msg.obj;
				
				synchronized (connectionService.fileTransferListenerList) {
					
					for (FileTransferHandler  fventMsgHandlerList : connectionService.fileTransferListenerList) {
						
						fventMsgHandlerList.onError(ff);
					
					}
				}
				break;
			}
		}
	};
	
}
