/*
 * Binds a received file message to its bubble from the pending-transfer row looked up by message
 * id. A tap either opens the local copy or queues a download through BindData2HoldView. The
 * transfer status read at bind time drives both the label and the tap. After a download starts,
 * notifyDataSetChanged makes the list bind again, which shows the new state. Subclasses still
 * supply the sender parts the base class asks for.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imwedgit.BindData2HoldView;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.UUID;

/**
 * Left-side bubble of a received file (layout chat_item_file_left): name, size and download
 * state. A tap downloads the file, or opens it once it is downloaded.
 */
public abstract class AbstractFileReceivedMessageViewHandler extends AbstractReceivedMessageViewHandler {

	private View clickLayout;
	private ImageView fileIcon;
	private TextView fileName;
	private TextView fileSize;
	private TextView fileStatus;

	public AbstractFileReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		// The base class inflates chat_item_file_left and finds the sender and time views. The
		// file views are looked up here in the same layout.
		super(adapter, R.layout.chat_item_file_left, R.id.chat_item_file_left_icon, R.id.chat_item_file_left_name,
				R.id.chat_item_file_left_time);
		View convertView = getView();
		clickLayout = convertView.findViewById(R.id.chat_item_file_left_clicklayout);
		fileIcon = (ImageView) convertView.findViewById(R.id.chat_item_file_left_fileicon);
		fileName = (TextView) convertView.findViewById(R.id.chat_item_file_left_filename);
		fileSize = (TextView) convertView.findViewById(R.id.chat_item_file_left_filesize);
		fileStatus = (TextView) convertView.findViewById(R.id.chat_item_file_left_status);
	}

	@Override
	public void bindMessage(final ImMessage message, int position, final ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		// The transfer is looked up on every bind, so a recycled row shows the current state. It
		// is null when the message has no transfer row.
		final PendTransferFile file = FileTransferService.newFileTransferService(activity.getApplicationContext())
				.getPendTransferFile(message.getMsgId());
		String status = file == null ? null : file.getTransferStatus();
		fileName.setText(file == null || file.getFileName() == null ? "" : file.getFileName());
		fileSize.setText(file == null ? "" : FileUtils.FormetFileSize(file.getFileSize()));
		// The icon follows the type of the local file and is set only when a path is known.
		if (file != null && !TextUtils.isEmpty(file.getFilePath())) {
			fileIcon.setImageResource(FileUtils.getMimeBgID(new File(file.getFilePath())));
		}
		// Success states are checked first, then Sending, then SendFail. Any other status, or
		// none, including no transfer row, reads as not downloaded.
		if (isReceived(status)) {
			fileStatus.setText(R.string.im_file_downloaded);
		} else if (MessageSendStatusEnum.Sending.name().equals(status)) {
			fileStatus.setText(R.string.im_file_downloading);
		} else if (MessageSendStatusEnum.SendFail.name().equals(status)) {
			fileStatus.setText(R.string.im_file_failed);
		} else {
			fileStatus.setText(R.string.im_file_not_downloaded);
		}
		clickLayout.setTag(message);
		clickLayout.setOnLongClickListener(new FileMsgLongClikImpl());
		clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file passed here is the one read at bind time. The tap works from the status
				// it had then.
				onFileClick(message, file, adapter);
			}
		});
	}

	private void onFileClick(ImMessage message, PendTransferFile file, ChatMessageAdapter adapter) {
		// With no transfer row there is nothing to open or download, so the tap does nothing.
		if (file == null) {
			return;
		}
		String status = file.getTransferStatus();
		if (isReceived(status)) {
			openFile(file);
			return;
		}
		// A tap while the status is Sending does nothing.
		if (MessageSendStatusEnum.Sending.name().equals(status)) {
			return;
		}
		try {
			Message raw = MessageService.newMessageService(activity.getApplicationContext()).getRawMessage(message.getMsgId());
			// The server file id comes from attribute 258 of the stored raw message. A missing
			// message, a missing attribute or a malformed UUID throws and ends in the toast below.
			UUID fileId = UUID.fromString(raw.getStringAttribute(258));
			// Marks the transfer and message rows as Sending before the download is queued.
			BindData2HoldView.receiveFile(activity, message, fileId, file, MessageSendStatusEnum.Sending.name());
			// Redraws the list so this row is bound again and shows the downloading label.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one thrown after the rows were already marked, ends in the
			// same generic toast.
			ToastUtil.showToast(activity, 0, activity.getString(R.string.operate_fail));
		}
	}

	private void openFile(PendTransferFile file) {
		File local = new File(file.getFilePath());
		// A received status does not prove the file is still on disk, so its presence is checked
		// first.
		if (!local.exists()) {
			ToastUtil.showToast(activity, 0, activity.getString(R.string.operate_fail));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(local), file.getMimeType() == null ? "*/*" : file.getMimeType());
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException | SecurityException e) {
			// If no app can open the file, its path is shown instead so the user can find it.
			ToastUtil.showToast(activity, 0, local.getAbsolutePath());
		} catch (RuntimeException e) {
			// file URIs may not leave the app on newer systems
			ToastUtil.showToast(activity, 0, local.getAbsolutePath());
		}
	}
}
