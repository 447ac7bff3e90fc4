/*
 * Shows the stored thumbnail of an IM image message chosen by the "img_msgId" extra and, on
 * request, downloads the original through the file transfer service. The activity is itself the
 * FileTransferHandler. It registers in onResume and unregisters in onPause, so callbacks arrive
 * only while it is in front. Each callback first passes handCurrentPic, so only image transfers
 * belonging to this message change the UI. On completion the downloaded path is handed to
 * ShowImgUtil.show, and the complete flag makes this activity finish the next time it starts.
 */
package com.garterex.oa.im.imactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imwedgit.BindData2HoldView;
import com.garterex.oa.im.photomanage.ShowImgUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ShowImPicActivity extends BaseActivity implements FileTransferHandler {

	private ImageView imageView;
	private ProgressBar progressBar;
	private Button handlerBtn;
	private ImMessage imMessage;
	private String msgId;
	/**
	 * Set once the original image has been handed to ShowImgUtil.show; onStart then finishes this
	 * activity.
	 */
	private boolean complete=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a message id no layout is set and nothing else is loaded.
		if (!getIntent().hasExtra("img_msgId")) {
			ToastUtil.showToast(ShowImPicActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
			return;
		}

		setContentView(R.layout.activity_showim_pic);
		msgId=getIntent().getStringExtra("img_msgId");
		try {
			// The message must be loaded before initView, which reads its send status to choose
			// the initial controls.
			imMessage = ImMessage.getMessageById(ShowImPicActivity.this, msgId);
			initView();
			showThumbnailImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showThumbnailImage() {

		Bitmap bitmap = null;
		try {
			MessageBlob messageBlob = MessageBlob.getMessageBlob(
					ShowImPicActivity.this, msgId);

			// 259: 缩略图数据
			byte[] dataT = messageBlob.getMsgBlob().getByteArrayAttribute(259);
			// Missing or empty thumbnail bytes leave bitmap null, and the finally block then
			// substitutes the default photo drawable.
			if(dataT!=null&&dataT.length!=0){
				bitmap = BitmapFactory.decodeByteArray(dataT,0,dataT.length);
			}else{
				bitmap = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the blob lookup throws, so the image view always gets either the
			// thumbnail or the default picture.
			try {


				 if(bitmap==null){
					 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_item_photo_default);
				 }
				imageView.setBackgroundColor(Color.BLACK);
				imageView.setImageBitmap(bitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.activity_showim_pic_imageview);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.activity_showim_pic_progress);
		handlerBtn = (Button) findViewById(R.id.activity_showim_pic_handler);

		// Initial UI by status: init offers a button to view the original, Sending shows progress,
		// and SendFail shows a disabled failure label. Any other status keeps the layout's
		// defaults.
		if(imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())){
			progressBar.setVisibility(View.GONE);
			handlerBtn.setVisibility(View.VISIBLE);
			handlerBtn.setText("查看原图");
			handlerBtn.setClickable(true);
		}
		else if(imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())){
			progressBar.setVisibility(View.VISIBLE);
			handlerBtn.setVisibility(View.GONE);
		}
		else if(imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())){
			progressBar.setVisibility(View.GONE);
			handlerBtn.setVisibility(View.VISIBLE);
			handlerBtn.setText("图片下载失败");
			handlerBtn.setClickable(false);
		}

		handlerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The download starts only while the message is still in init, so repeated taps
				// after the first do nothing.
				if(imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.init.toString())){
					handlerBtn();
					progressBar.setVisibility(View.VISIBLE);
					handlerBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Starts the original's download only if storage is available and a pending transfer record
	 * exists for the message with status init; otherwise it returns silently.
	 */
	private void handlerBtn(){

		try {
			if (!FileUtils.isStorageCardAvailable(ShowImPicActivity.this)) {
				return ;
			}

			FileTransferService fileTransferService = FileTransferService.newFileTransferService(getApplicationContext());
			PendTransferFile pendTransferFile = fileTransferService.getPendTransferFile(imMessage.getMsgId());

			if(pendTransferFile==null){
				return;
			}
			if(!pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.init.name())){
				return;
			}

			MessageBlob messageBlob = MessageBlob.getMessageBlob(ShowImPicActivity.this, imMessage.getMsgId());
			// 258: 原图的UUID
			UUID uuid_=UUID.fromString(messageBlob.getMsgBlob().getStringAttribute(258));

			// The transfer is started with the Sending status, the state that initView shows as a
			// progress bar.
			BindData2HoldView.receiveFile(ShowImPicActivity.this,imMessage,uuid_,pendTransferFile, MessageSendStatusEnum.Sending.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so transfer callbacks update views only while
		// this activity is visible.
		ServiceUtils.addFileTransferListener(ShowImPicActivity.this, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ServiceUtils.removeFileTransferListener(ShowImPicActivity.this, this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// complete is set when the original is handed off, so coming back to this screen closes it
		// instead of showing the thumbnail again.
		if(complete){
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(FileTransferInfo statusInfo) {

	}

	@Override
	public void onComplete(FileTransferInfo statusInfo) {
		try {

			if(!handCurrentPic(statusInfo)){
				return;
			}

			// The pending record is found by the transfer's session id; its file path is where the
			// original was saved.
			PendTransferFile pendTransferFile  = PendTransferFile.getPendTransferFile(ShowImPicActivity.this, "sessionId ="+"\""+statusInfo.getSessionId().toString()+"\" ");
			if(!TextUtils.isEmpty(pendTransferFile.getFilePath())){
				File file = new File(pendTransferFile.getFilePath());
				if (file.exists()) {

					///跳转查看原图
					complete=true;
					ArrayList<String> pathlist = new ArrayList<String>();
					pathlist.add(file.getAbsolutePath());
					ShowImgUtil.show(ShowImPicActivity.this, 0, pathlist);
				} else {
					ToastUtil.showToast(ShowImPicActivity.this,Toast.LENGTH_SHORT,"读取图片失败");
				}
			}

			// The progress bar is hidden after completion whether or not the file was found.
			progressBar.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onData(FileTransferInfo statsusInfo, final long fileSize, final long sent) {

		try {
			if(!handCurrentPic(statsusInfo)){
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Example: 512 of 2048 bytes gives a ratio of 0.25, so the progress is 25.
						double ratio=sent/(double)fileSize;
						progressBar.setProgress((int)(ratio*100));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(FileTransferInfo statusInfo) {

		try {
			if(!handCurrentPic(statusInfo)){
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						// Shows the same disabled failure label that initView uses for SendFail.
						progressBar.setVisibility(View.GONE);
						handlerBtn.setVisibility(View.VISIBLE);
						handlerBtn.setText("图片下载失败");
						handlerBtn.setClickable(false);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/***当前显示的图片***/
	public boolean handCurrentPic(FileTransferInfo statusInfo){

		// Returns true only for a transfer with an image MIME type whose pending record, found by
		// session id, has the same message id as the shown message. Any exception, such as a
		// missing record, gives false.
		try {
			String mimeType=statusInfo.getMimeType();
			if(TextUtils.isEmpty(mimeType)||!mimeType.startsWith("image/")){
				return false;
			}

			PendTransferFile pendTransferFile = PendTransferFile.getPendTransferFile(ShowImPicActivity.this, "sessionId ="+"\""+statusInfo.getSessionId().toString()+"\" ");
			if(imMessage!=null&&!TextUtils.isEmpty(imMessage.getMsgId())&&imMessage.getMsgId().equals(pendTransferFile.getMsgId())){
				return true;
			}else{
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


}
