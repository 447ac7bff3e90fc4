/*
 * Runs one daemon worker thread that uploads queued files over the connection. Items enter the
 * connecting queue through addOutgoingFileTransferInfo, or on the first notifyConnected from
 * stored pending records that are still in Sending state. The worker takes the head item,
 * initializes it, negotiates an OutgoingFileTransfer, seeks to the server's resume offset, moves
 * the item into working and starts sending. No more than 10 items sit in working; listener
 * callbacks remove them on completion, cancel or error and call notifyAll to wake the worker. The
 * pool's own monitor guards connecting and current and is the object used for wait and notify,
 * while working is a synchronized list that the callbacks also change.
 */
package com.garterex.oa.im.imconnectionservice;

import android.util.Log;

import com.garterex.im.client.filetransfer.FileContentInvalidException;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class OutgoingFileTransferPool implements Runnable {
    /**
     * Synchronized because listener callbacks remove entries from it without taking the pool's
     * monitor.
     */
    private List<OutgoingFileTransferInfo> working = Collections
                                                           .synchronizedList(new ArrayList<OutgoingFileTransferInfo>());
    /**
     * Every access to this queue holds the pool's monitor, callbacks that re-queue an item
     * included.
     */
    private List<OutgoingFileTransferInfo> connecting = new ArrayList<OutgoingFileTransferInfo>();
    private ConnectionService              connectionService;
    /**
     * True until the first notifyConnected, so stored pending uploads are loaded once per pool.
     */
    private AtomicBoolean                  loadPendingTransferWhenConnected = new AtomicBoolean(true);

    /**
     * The item taken from connecting that is not yet in working, so cancelFileTransfer can reach
     * it while it is being negotiated.
     */
    private volatile OutgoingFileTransferInfo current  = null;

    public OutgoingFileTransferPool(ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     * Made a daemon thread so it does not keep the process alive; start should be called once,
     * since each call starts another worker.
     */
    public void start() {
        Thread thread = new Thread(this, "Outgoing file transfer working thread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Must be called while holding the pool's monitor; an interrupt simply ends the wait, and the
     * caller checks its state again.
     */
    private void waitSilent() {
        try {
            wait();
        } catch (InterruptedException e) {}
    }

    public void addOutgoingFileTransferInfo(OutgoingFileTransferInfo info) {
        synchronized (this) {
            connecting.add(info);
            notifyAll();
        }
    }
    /**
     * Used to report missing files; the hash is an empty array because the file was never read.
     */
    private FileTransferInfo toFileTransferInfo(PendTransferFile pf) {
    	FileTransferInfo info = new FileTransferInfo();
    	info.setFileName(pf.getFileName());
    	info.setFileSize(pf.getFileSize());
    	info.setMimeType(pf.getMimeType());
    	info.setSessionId(pf.getSessionId());
    	info.setWay(pf.getWay());
    	info.setHash(new byte[0]);
    	return info;
    }
    private void loadPendingOutgoingFileTransferInfos() {
        Log.d("rim.file", "Loading pending transfer(upload to server)");
        List<OutgoingFileTransferInfo> outgoingFileTransferInfos = new ArrayList<OutgoingFileTransferInfo>();
        try {
			// Selects outgoing records whose transfer status is still Sending.
			String where = "transferStatus"+" ="+"\""+MessageSendStatusEnum.Sending.toString()+"\""+" and "+"way"+" ="+"\""+FileTransferInfo.FileTransferWay.Outgoing.toString()+"\""+" ";
            List<PendTransferFile> pendTransferFiles = PendTransferFile.getPendTransferFiles(connectionService.getApplicationContext(),where);
            
			for (PendTransferFile pGetTransferFile : pendTransferFiles) {	
				File accfile = new File(pGetTransferFile.getFilePath());
				// A record whose file is gone is marked SendFail and reported as an error instead
				// of being queued.
				if (!accfile.exists()) {
					PendTransferFile.updateStatue(connectionService.getApplicationContext(),
							pGetTransferFile.getSessionId().toString(),
							MessageSendStatusEnum.SendFail.toString());
					MsgEventService.newInstance(connectionService).fireError(toFileTransferInfo(pGetTransferFile));
				} else {
	                OutgoingFileTransferInfo outgoingFileTransferInfo = new OutgoingFileTransferInfo(new File(pGetTransferFile.getFilePath()));
	                outgoingFileTransferInfo.setSessionId(pGetTransferFile.getSessionId());
	                outgoingFileTransferInfo.setTarget(new PeerId(pGetTransferFile.getTarget(), pGetTransferFile.getTargetComponentId()));
	                outgoingFileTransferInfo.setReceiver(new PeerId(pGetTransferFile.getReceiver(), pGetTransferFile
	                        .getReceiverComponentId()));
	                outgoingFileTransferInfo.setMimeType(pGetTransferFile.getMimeType());
	                outgoingFileTransferInfos.add(outgoingFileTransferInfo);
				}
			}
        } catch (Exception e) {
            // Items collected before the exception are still queued below.
            e.printStackTrace();
        }

        // Queues the whole batch at once and wakes the worker.
        synchronized (this) {
            connecting.addAll(outgoingFileTransferInfos);
            notifyAll();
        }
    }

    public void notifyConnected() {
        // Only the first call loads pending uploads; later calls just wake a worker that is
        // waiting for the connection.
        if (loadPendingTransferWhenConnected.compareAndSet(true, false)) {
            loadPendingOutgoingFileTransferInfos();
        } else {
            synchronized (this) {
                notifyAll();
            }
        }
    }

    /**
     * Looks in three places in turn. The current item only gets its flag set and the worker
     * finishes the cancel; a queued item is removed without any event; a working item has its
     * transfer cancelled and its listener's onCancel reports it. It returns false if the session
     * id is found nowhere. The locks are always taken pool first, then working.
     */
    public boolean cancelFileTransfer(UUID sessionId) {
        synchronized (this) {
            if (current != null && current.getSessionId().equals(sessionId)) {
                current.setCanceled();
                return true;
            }

            for (OutgoingFileTransferInfo outgoingFileTransferInfo : connecting) {
                if (outgoingFileTransferInfo.getSessionId().equals(sessionId)) {
                    // Returning straight after the removal keeps the loop from continuing over the
                    // changed list.
                    connecting.remove(outgoingFileTransferInfo);
                    return true;
                }
            }

            synchronized (working) {
                for (OutgoingFileTransferInfo outgoingFileTransferInfo : working) {
                    if (outgoingFileTransferInfo.getSessionId().equals(sessionId)) {
                        outgoingFileTransferInfo.getOutgoingFileTransfer().cancel();
                        return true;
                    }
                }

                return false;
            }
        }

    }

    @Override
    public void run() {

        while (true) {
            OutgoingFileTransferInfo outgoingFileTransferInfo = null;
            boolean sendStart = false;
            synchronized (this) {
                // After waking, the thread goes on without checking the connection again; the
                // check at the send step below sends the item back to the queue if the connection
                // is still down.
                if (!connectionService.isConnected()) {
                    Log.d("rim.file", "Connection broken, waiting for connection available");
                    waitSilent();
                }

                if (connecting.size() == 0) { // 等待新的传送文件
                    Log.d("rim.file", "No more outgoing file transfer item");
                    waitSilent();
                    continue;
                }

                // Caps uploads in progress at 10 and waits for a callback to free a slot.
                if (working.size() >= 10) {
                    Log.d("rim.file", "Too many outgoing file transfer item working");
                    // 等待传送完成或出错
                    waitSilent();
                    continue;
                }

                outgoingFileTransferInfo = connecting.get(0);
                // Set before the lock is released so that a cancel during negotiation finds the
                // item.
                current = outgoingFileTransferInfo;
                Log.d("rim.file", "Get a file for outgoing transfer [" + outgoingFileTransferInfo.getFileName() + "]");
                connecting.remove(0);
            }

            if (connectionService.isConnected()) {
                try {
                    // An item cancelled while it was current is reported as cancelled and never
                    // negotiated.
                    if (outgoingFileTransferInfo.isCanceled()) {
                        MsgEventService.newInstance(connectionService).fireCanceled(
                                outgoingFileTransferInfo.getFileTransferInfo());

                        continue;
                    }
                    outgoingFileTransferInfo.initialize();
                    OutgoingFileTransfer oft = connectionService.getConnection()
                            .sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
                                    outgoingFileTransferInfo.getTarget(),
                                    outgoingFileTransferInfo.getReceiver(), outgoingFileTransferInfo.getFileName(),
                                    outgoingFileTransferInfo.getFileSize(), outgoingFileTransferInfo.getMimeType(),
                                    outgoingFileTransferInfo.getHash(), outgoingFileTransferInfo.getSessionId());

                    // Resumes at the offset the server returns, for example 0 for a new upload, or
                    // a later position for a partial one.
                    outgoingFileTransferInfo.moveTo(oft.getStartTransferOffset());
                    sendStart = true;
                    Log.d("rim.file", "Negotiate outgoing file transfer success [" + outgoingFileTransferInfo.getFileName() + "]");
                    outgoingFileTransferInfo.setOutgoingFileTransfer(oft);
                } catch (IOException e) {
                    Log.d("rim.file", "Negotiate outgoing file transfer error [" + outgoingFileTransferInfo.getFileName() + "]. can not open local file.");
                    try {
                        PendTransferFile.updateStatue(connectionService.getApplicationContext(),
                                outgoingFileTransferInfo.getSessionId().toString(),
                                MessageSendStatusEnum.SendFail.toString());
                    } catch (Exception e1) {
						e1.printStackTrace();
					}
                    MsgEventService.newInstance(connectionService).fireError(
                    		outgoingFileTransferInfo.getFileTransferInfo());

                    continue;
                } catch (FileTransferException e) {

                    try {
						outgoingFileTransferInfo.closeFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
                    Log.d("rim.file", "Negotiate outgoing file transfer error [" + outgoingFileTransferInfo.getFileName() + "]. shutdown it.");                    
                    try {
						PendTransferFile.updateStatue(
								this.connectionService.getApplicationContext(),
								outgoingFileTransferInfo.getSessionId()
										.toString(),MessageSendStatusEnum.SendFail.toString());
					} catch (Exception e1) {
						e1.printStackTrace();
					}

                    MsgEventService.newInstance(connectionService).fireError(
                    		outgoingFileTransferInfo.getFileTransferInfo());
                    continue;
                }
                catch (Exception e) {
                    Log.d("rim.file",
                            "Negotiate outgoing file transfer error [" + outgoingFileTransferInfo.getFileName() + "]", e);
                }
                
            }

            if (sendStart) {
                OutgoingFileTransfer oft = outgoingFileTransferInfo.getOutgoingFileTransfer();
                // The listener is attached before any data is sent, so the callbacks from sendFile
                // reach it.
                oft.addFileTransferListener(new MyFileTransferListener(outgoingFileTransferInfo));

                synchronized (this) {
                    // A cancel that arrived during negotiation cancels the new transfer instead of
                    // sending, and its onCancel then reports it.
                    if (outgoingFileTransferInfo.isCanceled()) {
                        oft.cancel();
                        continue;
                    }
                    // Adding to working and clearing current under one lock means a cancel finds
                    // the item in exactly one place.
                    working.add(outgoingFileTransferInfo);
                    current = null;
                }

                oft.sendFile(outgoingFileTransferInfo.getInputStream());
                Log.d("rim.file", "Sending file data [" + outgoingFileTransferInfo.getFileName() + "]");

            } else {
                synchronized (this) {
                    // Reached when negotiation failed with an unexpected exception or the
                    // connection was down.
                    working.remove(outgoingFileTransferInfo);

                    if (outgoingFileTransferInfo.isCanceled()) {
                        try {
							outgoingFileTransferInfo.closeFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
                        MsgEventService.newInstance(connectionService).fireCanceled(
                                outgoingFileTransferInfo.getFileTransferInfo());
                    } else {
                    	// 自重试 
                        connecting.add(outgoingFileTransferInfo);
                        current = null;
                        Log.d("rim.file",
                                "Negotiate outgoing file transfer error [" + outgoingFileTransferInfo.getFileName() + "], scheduled transfer later");
                    }
                }
             }
       }
    }

    /**
     * Closes the file and drops the transfer reference; an item queued again gets a new file
     * handle from initialize.
     */
    private void clearResource(OutgoingFileTransferInfo outgoingFileTransferInfo) {        
        try {
            outgoingFileTransferInfo.closeFile();
        } catch (IOException e) {
			e.printStackTrace();
		}
        outgoingFileTransferInfo.setOutgoingFileTransfer(null);
    }
   
    private class MyFileTransferListener implements FileTransferListener {
    	private OutgoingFileTransferInfo info;
       	
    	/**
    	 * -1 marks that nothing has fired yet, so the first progress callback always fires an
    	 * event.
    	 */
    	private long lastFired = -1L;

        private MyFileTransferListener(OutgoingFileTransferInfo info) {
            this.info = info;
        }

        @Override
        public void onDataProcessed(FileTransfer fileTransfer, long totalSize, long currentSize) {
        	Log.d("rim.file", "@@sent:"+currentSize + info.getFileTransferInfo().getSessionId().toString());
        	// The sent size is stored on every callback, while the progress event below is
        	// throttled.
        	FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateSentSize(info.getSessionId(), currentSize);
        	// Fires on the first callback, when at least 1000 ms have passed since the last event,
        	// or on the final chunk. For example, callbacks at 0, 400 and 1100 ms fire, skip and
        	// fire, and the chunk where currentSize equals totalSize always fires.
        	if(lastFired==-1L || System.currentTimeMillis() - lastFired >=1000L || currentSize == totalSize){
        		MsgEventService.newInstance(connectionService).fireDataProcessed(
                    info.getFileTransferInfo(), totalSize, currentSize);
        		lastFired = System.currentTimeMillis();
        	}
        }

        @Override
        public void onComplete(FileTransfer fileTransfer) {
        	Log.d("rim.file", "@@sent :onComplete" + info.getFileTransferInfo().getSessionId().toString());
            // This removes from working without the pool lock; that works because working is a
            // synchronized list, and notifyAll below frees a slot for the worker. It is removed
            // before its transfer is cleared, so a cancel never finds it without one.
            working.remove(info);
        	clearResource(info);
            try {
				// Each step depends on the one before it; an exception is logged and skips the
				// rest, the event included.
				FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateStatusToSuccess(info.getSessionId());
				PendTransferFile pg = FileTransferService.newFileTransferService(connectionService.getApplicationContext()).getPendTransferFile(info.getSessionId());
				if(pg!=null && pg.getMsgId()!=null){
					MessageService.newMessageService(connectionService.getApplicationContext()).setMessageSendSuccess(pg.getMsgId());
				}
				MsgEventService.newInstance(connectionService).fireCompleted(
                    info.getFileTransferInfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            // A slot in working is now free, so the worker is woken.
            synchronized (OutgoingFileTransferPool.this) {
                OutgoingFileTransferPool.this.notifyAll();
            }
        }

        @Override
        public void onCancel(FileTransfer fileTransfer) {
        	Log.d("rim.file", "@@sent :onCancel" + info.getFileTransferInfo().getSessionId().toString());
			// Follows the same order as onComplete: remove the item, release its resources, store
			// the cancelled status, update the linked message, then fire the event.
			working.remove(info);
			clearResource(info);
			try {
				FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateStatusToCancel(info.getSessionId());
				PendTransferFile pg = FileTransferService.newFileTransferService(connectionService.getApplicationContext()).getPendTransferFile(info.getSessionId());
				if(pg!=null && pg.getMsgId()!=null){
					MessageService.newMessageService(connectionService.getApplicationContext()).setMessageSendCancel(pg.getMsgId());
				}
				MsgEventService.newInstance(connectionService).fireCanceled(
                    info.getFileTransferInfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
            synchronized (OutgoingFileTransferPool.this) {
                OutgoingFileTransferPool.this.notifyAll();
            }
        }

        @Override
        public void onError(FileTransfer fileTransfer, Throwable cause) {
            working.remove(info);
            clearResource(info);
            // 文件内容无效时标记失败，其它错误重新排队
            if(cause instanceof FileContentInvalidException) {
            	try {
    				FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateStatusToError(info.getSessionId());
    				PendTransferFile pg = FileTransferService.newFileTransferService(connectionService.getApplicationContext()).getPendTransferFile(info.getSessionId());
    				if(pg!=null && pg.getMsgId()!=null){
    					MessageService.newMessageService(connectionService.getApplicationContext()).setMessageSendFailed(pg.getMsgId());
    				}
    				MsgEventService.newInstance(connectionService).fireError(
    					info.getFileTransferInfo());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}                        
                synchronized (OutgoingFileTransferPool.this) {
                    OutgoingFileTransferPool.this.notifyAll();
                }  
            }else {
            	synchronized (OutgoingFileTransferPool.this) {
            		connecting.add(info);
                	OutgoingFileTransferPool.this.notifyAll();
                }
            }
        }
    }
}
