/*
 * Chooses the picture for a received image bubble in three steps. First comes a thumbnail made
 * from the local file when the transfer is received and the file exists. Failing that, it uses the
 * bytes the message carries, and failing that, a default drawable. The spinner shows only while
 * the transfer status is Sending, and the tap and long-press handlers find the message through the
 * picture's tag.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.rim.sdk.R;

import java.io.File;

/**
 * Left-side bubble of a received picture (layout chat_item_img_left). It shows the downloaded
 * picture, else the thumbnail the message carries (attribute 259), and a spinner while the
 * download runs. A tap opens the picture; a long press offers to download it.
 */
public abstract class AbstractImageReceivedMessageViewHandler extends AbstractReceivedMessageViewHandler {

	/** pixels of the shown bubble picture */
	private static final int THUMBNAIL_PIXELS = 256 * 256;

	private ImageView picture;
	private ProgressBar progress;

	public AbstractImageReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		super(adapter, R.layout.chat_item_img_left, R.id.chat_item_img_left_icon, R.id.chat_item_img_left_name,
				R.id.chat_item_img_left_time);
		View convertView = getView();
		picture = (ImageView) convertView.findViewById(R.id.chat_item_img_left_picture);
		progress = (ProgressBar) convertView.findViewById(R.id.chat_item_img_left_progress);
	}

	@Override
	public void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		PendTransferFile file = FileTransferService.newFileTransferService(activity.getApplicationContext()).getPendTransferFile(message.getMsgId());
		Bitmap bitmap = null;
		// Status, path and existence are all checked, so a deleted file falls back to the message
		// thumbnail instead of failing.
		if (file != null && isReceived(file.getTransferStatus()) && !TextUtils.isEmpty(file.getFilePath())
				&& new File(file.getFilePath()).exists()) {
			try {
				// Any error while making the thumbnail is logged and treated like having no
				// picture.
				bitmap = BitmapCache.createImageThumbnail(file.getFilePath(), THUMBNAIL_PIXELS, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This branch is also reached when the download is not finished or the thumbnail could not
		// be made.
		if (bitmap == null) {
			Message raw = MessageService.newMessageService(activity.getApplicationContext()).getRawMessage(message.getMsgId());
			// A missing raw message or attribute gives no thumbnail rather than an error.
			byte[] thumbnail = raw == null ? null : raw.getByteArrayAttribute(259);
			if (thumbnail != null && thumbnail.length > 0) {
				// decodeByteArray returns null for bytes it cannot decode, which leads to the
				// default picture.
				bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
			}
		}
		// Every branch sets an image, so a recycled row never keeps the previous message's
		// picture.
		if (bitmap != null) {
			picture.setImageBitmap(bitmap);
		} else {
			picture.setImageResource(R.drawable.chat_item_photo_default);
		}
		// Visibility is set both ways, so a recycled row does not keep an old spinner.
		progress.setVisibility(file != null && MessageSendStatusEnum.Sending.name().equals(file.getTransferStatus()) ? View.VISIBLE : View.GONE);
		picture.setTag(message);
		picture.setOnClickListener(new PhotoMsgClickImpl());
		picture.setOnLongClickListener(new PhotoMsgLongClikImpl());
	}
}
