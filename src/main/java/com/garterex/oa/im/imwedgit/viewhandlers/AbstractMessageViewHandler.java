/*
 * Shared base for chat row handlers. It decides when a row shows a date header and supplies the
 * click and long-click listeners that subclasses attach to their views. Each listener reads the
 * ImMessage the subclass stored as the view's tag and then opens a link, an image viewer, a map, a
 * user detail screen or a dialog. The activity and adapter fields are captured in
 * computeChatDateAndWeek, which bindMessage runs. Until a row has been bound, available returns
 * false and the listeners that use it do nothing. Subclasses must assign dateTimeView before their
 * first bind.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.oa.im.imactivity.ShowImPicActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.LocationUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.ImSimpleDialog;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.photomanage.ShowImgUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.OpenUrlUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.im.imwedgit.ImMsgClickPopupWind;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMessageViewHandler implements MessageViewHandler {

     /**
      * Subclasses assign this from their own layout; computeChatDateAndWeek uses it on every bind.
      */
     protected TextView dateTimeView; // 显示日期部件
     /**
      * Refreshed from the adapter on each bind; every intent, dialog and toast below depends on
      * it.
      */
     protected Activity activity;
     /**
      * The last adapter passed to a bind; the resend action uses it to refresh the list.
      */
     protected ChatMessageAdapter adapter;
     
	@Override
	public void bindMessage(ImMessage message,int position,ChatMessageAdapter adapter){
	    computeChatDateAndWeek(message, position, adapter);
	}
	@Override
	public void rebindMessage(ImMessage message,int position,ChatMessageAdapter adapter){
		// A rebind repeats the full bind.
		bindMessage(message, position, adapter);
	}
	@Override
	public void destroy() {
	}
	
	

	/**
	 * A header appears on the first row and wherever the previous message's calendar day,
	 * formatted as yyyy-MM-dd, differs from this one's. For example, with the previous message at
	 * 23:50 on day N and this one at 00:10 on day N+1, the strings differ and the header is shown;
	 * with 09:00 and 18:00 on the same day, it is hidden.
	 */
	protected void computeChatDateAndWeek(ImMessage message,int position,ChatMessageAdapter adapter){
		// The adapter must be non-null, since getCount is called on it just below.
		if(adapter != null){
			this.activity = adapter.getActivity();
		}
		
		this.adapter = adapter;
		// 判断 是否显示1.日期 2.星期 3.时间（前面两项在最近的聊天消息中是不用显示的） 如果本条消息和上条消息是一天则不显示时间，日期和星期 
		if(adapter.getCount()==0 || message==null || message.getMsgTime()==null){
			dateTimeView.setVisibility(View.GONE);   // 不显示日期
		}else if(position > 0){
			
			// Position must index the adapter's own message list, and the previous message's time
			// must be non-null for this comparison.
			String currentDate = DateUtil.dateToString
					(adapter.getMessages().get(position-1).getMsgTime(), "yyyy-MM-dd");
			String nextDate = DateUtil.dateToString(message.getMsgTime(), "yyyy-MM-dd");
			
			if(!currentDate.equals(nextDate)){
				dateTimeView.setVisibility(View.VISIBLE);   // 显示日期
				dateTimeView.setText(DateUtil.getTimeAndWeek
						(message.getMsgTime().getTime(), "yyyy年 MM月dd日"));	
			}else{
				dateTimeView.setVisibility(View.GONE);   // 隐藏日期					
			}
			
		}else{
			// The first row always gets a header, because there is no earlier message to compare
			// with.
			dateTimeView.setVisibility(View.VISIBLE);   // 显示日期
			dateTimeView.setText(DateUtil.getTimeAndWeek
					(message.getMsgTime().getTime(), "yyyy年 MM月dd日"));	
		}
	}
	
	/**
     * 判断聊天item的点击事件是否可用
     * @return
     */
    private boolean available(View v){
        // A view counts as actionable only when its tag holds a message and a bind has already
        // captured an activity.
        ImMessage message = (ImMessage) v.getTag();
        if(message == null || activity == null){
            return false;
        }
        return true;
    }
	
	/**
     * 点击分享消息
     */
    private void clickSharedMsg(ImMessage item) throws Exception{
        MessageBlob msgBlob = MessageBlob.getMessageBlob(activity, item.getMsgId());
        // b records whether a link has already been opened, so the fallback in finally runs only
        // when attribute 258 was empty or reading it threw.
        boolean b = false;
        String value = null;
        try {
            value = msgBlob.getMsgBlob().getStringAttribute(258);
            if(!TextUtils.isEmpty(value)){
                OpenUrlUtil openUrl = new OpenUrlUtil(activity,value);
                openUrl.open();
                b = true;
            }                
        } catch (Exception e) {
        	
        } finally {
            if(!b){
                value = msgBlob.getMsgBlob().getStringAttribute(256);
                if(!TextUtils.isEmpty(value) && value.contains("http:")){
                    OpenUrlUtil openUrl = new OpenUrlUtil(activity,value.substring(value.indexOf("http:"),value.length()));
                    openUrl.open();
                    b = true;
                }
            }
        }
    }
	
	/**
     * 点击分享的图片消息
     * @param item
     * @throws Exception 
     */
    private void clickSharedPhoto(ImMessage item,PendTransferFile ptf) throws Exception{
        // ptf must be non-null, since its path is read first. Outgoing files, and incoming ones
        // whose message reached a success status, open the conversation gallery; a missing file
        // adds a toast before the gallery opens. Other incoming files go to ShowImPicActivity with
        // the message id, and a transfer that is neither outgoing nor incoming does nothing.
        File f = new File(ptf.getFilePath());
        if(ptf.getWay() == FileTransferInfo.FileTransferWay.Outgoing){ 
            if(!f.exists()){
            	ToastUtil.showToast(activity,0,"文件不存在");
            }
            showSharedImg(item);
        }else if(ptf.getWay() == FileTransferInfo.FileTransferWay.Incoming){
            // The message is reloaded by id, so the status check uses the value stored at click
            // time rather than the tagged object.
            ImMessage message = ImMessage.getMessageById(activity, item.getMsgId());
            if(message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
                    || message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
                if(!f.exists()){
                	ToastUtil.showToast(activity,0,"文件不存在");
                }
                showSharedImg(item);
            }else{
                Intent intent = new Intent(activity,ShowImPicActivity.class);
                intent.putExtra("img_msgId", message.getMsgId());
                activity.startActivity(intent);
            }
        }
         
    }
    /**
     * 显示分享图片详情
     * @param item
     * @throws Exception
     */
    private void showSharedImg(ImMessage item) throws Exception{
        ArrayList<PendTransferFile> pendTransferFiles = 
                MessageService.newMessageService(activity).hisPhoto(item.getMsgOwn());
        ArrayList<String> pathFiles = new ArrayList<String>();
        int position = 0;
        // Collects, in the order hisPhoto returns them, every photo of the conversation that has
        // both an id and a path, and starts the viewer at the clicked one. E.g. A (path), B (no
        // path), C (path, clicked) give [A, C] and position 1; if the clicked message is absent,
        // position stays 0.
        for(int i=0 ; i<pendTransferFiles.size() ; i++){
            PendTransferFile pendFile = pendTransferFiles.get(i);
            if(!TextUtils.isEmpty(pendFile.getMsgId()) && !TextUtils.isEmpty(pendFile.getFilePath())){
                pathFiles.add(pendFile.getFilePath());
                if(item.getMsgId().equals(pendFile.getMsgId())){
                    // index within pathFiles, which skips entries without a path
                    position = pathFiles.size() - 1;
                }
            }
        }
        ShowImgUtil.show(activity, position, pathFiles);
    }
    
    /**
     * 长按文本消息_剪切和重发
     * @throws Exception 
     */
    private void txtLongClick(final ImMessage item) throws Exception{
        // A null item or an empty body shows no dialog. Copy is always offered, and resend is
        // added only when the status equals SendFail.
        if(item == null){
            return ;
        }
        if(TextUtils.isEmpty(item.getMsgBody()))
            return ;
        
        List<ImSimpleDialog.Item> items = new ArrayList<ImSimpleDialog.Item>();
        ImSimpleDialog.Item btn1 = 
                new ImSimpleDialog.Item(activity.getResources().getString(R.string.clipboard), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager  clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE) ; 
                clipboard.setText(item.getMsgBody()) ;
                ToastUtil.showToast(activity,0,activity.getResources().getString(R.string.finish_clipboard));
            }
        });
        items.add(btn1);
        
        if(item.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())){
            ImSimpleDialog.Item btn2 = 
                    new ImSimpleDialog.Item(activity.getResources().getString(R.string.repeat_send), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(adapter == null){
                                    return ;
                                }
                                // The row is marked Sending in the provider and the list is
                                // refreshed before the stored protocol message is resent to its
                                // original recipient. Any exception, including a missing blob,
                                // ends in the failure toast.
                                Message msgBlob = MessageBlob.getMessageBlob(activity, item.getMsgId()).getMsgBlob();
                                ContentValues values = new ContentValues();
                                values.put("msgSendStatus",MessageSendStatusEnum.Sending.toString());
                                String where = CursorUtil.getWhere("msgId", item.getMsgId());
                                activity.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null);
                                adapter.notifyDataSetChanged();
                                ServiceUtils.sendMessage(activity,msgBlob.getTo(), msgBlob);
                                ToastUtil.showToast(activity,0,activity.getResources().getString(R.string.repeat_sending));
                            } catch (Exception e) {
                            	ToastUtil.showToast(activity,0,activity.getResources().getString(R.string.operate_fail));
                            }
                        }
                    });
            items.add(btn2);
        }
        ImSimpleDialog imSimpleDialog = new ImSimpleDialog(activity, "");
        imSimpleDialog.createViewLines(items).showD();
        return ;
    }
    
    /**
     * 长按图片消息
     * @param item
     * @throws Exception 
     */
    private void photoLongClick(final ImMessage item) throws Exception{
        // The transfer record is found by message id, and a null record ends the call. Only an
        // incoming photo that has not reached a success status gets a dialog, whose single entry
        // opens ShowImPicActivity for the message; successful or outgoing transfers show nothing.
        String where = CursorUtil.getWhere("msgId", item.getMsgId());
        final PendTransferFile pendTransferFile = PendTransferFile.getPendTransferFile(activity, where);
        if(pendTransferFile == null){
            return ;
        }
        
        if(pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
            || pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())
            || pendTransferFile.getWay() == FileTransferInfo.FileTransferWay.Outgoing){
            if(!TextUtils.isEmpty(pendTransferFile.getFilePath())){
                File file = new File(pendTransferFile.getFilePath());
                if(!file.exists()){
                    return ;
                }
            }
            
        }else{
            List<ImSimpleDialog.Item> items = new ArrayList<ImSimpleDialog.Item>();
            ImSimpleDialog.Item btn2 = new ImSimpleDialog.Item(
                    activity.getResources().getString(
                            R.string.share_un_download_pic), new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                        	Intent intent = new Intent(activity,ShowImPicActivity.class);
           					intent.putExtra("img_msgId", item.getMsgId());
           					activity.startActivity(intent);
                        }
                    });
            items.add(btn2);

            ImSimpleDialog imSimpleDialog = new ImSimpleDialog(activity,
                    activity.getResources().getString(R.string.share_to));
            imSimpleDialog.createViewLines(items).showD();
            return;
        }
       
    }
    
    /**
     * 长按文件消息
     * @param item
     * @throws Exception 
     */
    private void fileLongClick(final ImMessage item) throws Exception{
        // The transfer record is looked up the same way as in photoLongClick, and a null record or
        // a missing local file ends the call early.
        String where = CursorUtil.getWhere("msgId", item.getMsgId());
        final PendTransferFile pendTransferFile = PendTransferFile.getPendTransferFile(activity, where);
        if(pendTransferFile == null){
            return ;
        }
        
        if(pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
            || pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())
            || pendTransferFile.getWay() == FileTransferInfo.FileTransferWay.Outgoing){
            
            if(!TextUtils.isEmpty(pendTransferFile.getFilePath())){
                File file = new File(pendTransferFile.getFilePath());
                if(!file.exists()){
                    return ;
                }
            }
            
        }else{
            
        }
    }
	

	// ===============================================================================================================================
	// Listener 相关的类
	// ===============================================================================================================================
	/**
	 * 点击分享_pho消息
	 */
	class PhotoMsgClickImpl implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try {
			    if(!available(v)){
                    return;
                }
                final ImMessage item = (ImMessage) v.getTag();
                String where = CursorUtil.getWhere("msgId", item.getMsgId());
                // ptf is null when no transfer row matches. The resulting exception from
                // clickSharedPhoto is caught and printed below.
                PendTransferFile ptf = PendTransferFile.getPendTransferFile(activity, where);
                clickSharedPhoto(item,ptf);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
	
	/**
	 * 点击分享消息
	 */
	class ShareMsgClickImpl implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            try {
                if(!available(v)){
                    return;
                }
                // Failures from both URL attempts end up in this catch and are only printed.
                final ImMessage imMessage = (ImMessage) v.getTag();
                clickSharedMsg(imMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * 长按分享_pho消息
	 */
	class PhotoMsgLongClikImpl implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			try {
			    if (!available(v)) {
                    return false;
                }
                final ImMessage item = (ImMessage) v.getTag();
                photoLongClick(item);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.print(e);
            }
			// Returning true consumes the long press even when the handler threw; false is
			// returned only when available rejects the view, which lets the press pass on.
			return true;
		}
	}
	
	/**
     * 文件监听器
     */
    class FileMsgLongClikImpl implements View.OnLongClickListener{
    
        @Override
        public boolean onLongClick(View v) {
            try {
                if (!available(v)) {
                    return false;
                }
                final ImMessage item = (ImMessage) v.getTag();
                fileLongClick(item);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.print(e);
            }
            // Consumes the long press, as in PhotoMsgLongClikImpl.
            return true;
        }
    }
	
	/**
	 * 文本消息监听器
	 */
	class TxtMsgLongClickImpl implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			
			try {
				if (!available(v)) {
					return false;
				}

				final ImMessage item = (ImMessage) v.getTag();
				txtLongClick(item);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
	}
	
	/**
	 * 文本消息点击监听器
	 */
	class TxtMsgClickImpl implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!available(v)){
				return ;
			}
			final ImMessage item = (ImMessage) v.getTag();
			// Constructing the popup is the whole action, and the instance is not kept.
			new ImMsgClickPopupWind(activity, item);
		}
		
	}
	
	/**
	 * 定位消息
	 */
	class LocationMsgClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if(!available(v)){
					return ;
				}
				final ImMessage item = (ImMessage) v.getTag();
				MessageBlob msgBlob = MessageBlob.getMessageBlob(activity, item.getMsgId());
				 
				// Attributes 13 and 11 and the text in 12 are reread from the stored protocol
				// message and passed to LocationUtil in that order, 13 as y and 11 as x.
				int y = msgBlob.getMsgBlob().getIntAttribute(13);
				int x = msgBlob.getMsgBlob().getIntAttribute(11);
				String sendInfo = msgBlob.getMsgBlob().getStringAttribute(12);
				LocationUtil locUtil = new LocationUtil(activity,y,x,sendInfo);
				locUtil.showMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 点击聊天item的消息，进入用户详细信息界面
	 */
	class IconClickImpl implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!available(v)){
				return ;
			}
			final ImMessage item = (ImMessage) v.getTag();
			// The detail screen opens only for type 1 messages that have a sender id and a
			// component id not starting with "groupchat."; that component id must be non-null for
			// such messages.
			if(item==null || TextUtils.isEmpty(item.getMsgSenderId()))
				return ;
			if(item.getMsgType() != 1){
				return ;
			}
			if(item.getMsgFromComponentId().startsWith("groupchat.")){
				return ;
			}
			Intent intent = new Intent(activity,AmanboDetailActivity.class);
			intent.putExtra("AmanboUserId", item.getMsgSenderId());
			activity.startActivity(intent);
		}
		
	}

	
	class ChatIconClickImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// This listener skips available. It opens the detail screen only for type 0 messages
			// that have a from id, and it keys the screen by that id.
			final ImMessage item = (ImMessage) v.getTag();
			Log.v("RIM_log", item.toString());
			if(item==null)
				return ;
			if(item.getMsgType()== 0){
				//如果是单聊
				String imNumber = item.getMsgFromId();
				if(imNumber==null){
					return ;
				}
				Intent intent = new Intent(activity,AmanboDetailActivity.class);
				intent.putExtra("AmanboUserId",imNumber);
				Log.v("RIM_log", "imNumber:"+imNumber);
				activity.startActivity(intent);
				
			}

		}
		
	}
	
	
}
