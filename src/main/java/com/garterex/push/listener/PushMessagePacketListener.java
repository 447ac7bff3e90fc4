/*
 * Handles packets arriving on an ImConnection: for a push message it records the message id, then
 * hands the message to a broadcast so that it is shown elsewhere. Any other packet type is only
 * logged as an error.
 */
package com.garterex.push.listener;

import android.content.Context;
import android.content.Intent;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketListener;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.LogUtil;
import com.garterex.push.util.PersistenceDataUtil;

/**
 * Push消息监听
 */
public class PushMessagePacketListener implements PacketListener {

	private ImConnection imConnection;

	private Context context;

	public PushMessagePacketListener(ImConnection imConnection, Context context) {
		this.imConnection = imConnection;
		this.context = context;
	}

	@Override
	public void processPacket(ImConnection connection, Packet packet) {
		LogUtil.d("Packet : " + packet.toString() + " , type : "
				+ packet.getPacketType());

		if (packet instanceof PushMessage) {
			PushMessage pushMessage = (PushMessage) packet;

			LogUtil.i("---Receive Message---");

			// 保存最后一次消息ID
			PersistenceDataUtil.saveLastMsgId(context, pushMessage.getId() + "");

			// 发广播，执行消息展示
			Intent intent = new Intent("com.garterex.push.SHOW_NOTIFICATION");
			// Setting the package keeps the broadcast inside this app, so receivers in other apps
			// never get the message data.
			intent.setPackage(context.getPackageName());
			intent.putExtra("packageName", context.getPackageName()); // 应用包名
			// Receivers read the message back under the key messageData and the app's package
			// under packageName.
			intent.putExtra("messageData", pushMessage); // 消息数据
			context.sendBroadcast(intent);
		} else {
			LogUtil.e("Receive packet not Message.");
		}
	}
}
