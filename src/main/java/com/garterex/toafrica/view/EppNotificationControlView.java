/*
 * Downloads an APK over HTTP into external storage on a background pool thread, shows progress in
 * one ongoing status-bar notification, then asks the system to open the saved file with the
 * package installer. startRimDownload queues appLoadRunable, which calls getFileFromServer; each
 * chunk read calls updateNotification, which rebuilds and reposts the notification under one fixed
 * id so it replaces the old one. When progress reaches 100, a thread passes the file field to
 * handler, which starts the install intent and removes the notification. A failed download also
 * removes it.
 */
package com.garterex.toafrica.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.garterex.toafrica.R;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EppNotificationControlView {

	/**
	 * notify and cancel both use this id, so each post replaces the same entry.
	 */
	final int NOTIFYCATIONID = 1001 ;
	NotificationCompat.Builder mBuilder;
	NotificationManager mNotificationManager;
	int progress ;
	File file;
	String name ;

	/**
	 * The response body from this address is saved as name + ".apk".
	 */
	String fileAddress = "http://downloads.example/download/android/RIM.apk" ;
	
	public EppNotificationControlView(String name) {
		initNotifycation();
		this.name = name ;
	}

	private void initNotifycation() {
		mNotificationManager = (NotificationManager)UIUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder  = new NotificationCompat.Builder(UIUtils.getApplicationContext());
		mBuilder.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.toafrica_icon);
	}

	public void showProgressNotify() {
		// 利用NotificationCompat.Builder设置Notification属性
		mBuilder.setContentTitle("Wait downloading") // 设置通知栏标题
				.setContentText("Progress:")
				.setTicker("Start to download"); // 通知首次出现在通知栏，带上升动画效果的
		
		Notification notification = mBuilder.build();
		// The ongoing flag keeps the notification from being swiped away during the download.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		mBuilder.setProgress(100, progress, false);
		// 设置progress,false表示显示一个固定的通知条,上述的progress是值为了更新通知栏的进度

		mNotificationManager.notify(NOTIFYCATIONID, notification);
	}
	
	
	/**
	 * 更新进度条
	 */
	public void updateNotification(int progress) {
		Notification notification = mBuilder.build();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		/*设置状态栏内的进度条
		参数1：进度的最大值，
		参数2：当前的进度 
		参数3：是否使用模糊进度条*/
		mBuilder.setProgress(100, progress, false); 
		mBuilder.setContentText("Loading...")
				.setContentTitle("");
		
		// 100 is the maximum set by setProgress above; from there the text switches to Finish and
		// the file goes to handler.
		if(progress >= 100){
			mBuilder.setContentText("").setContentTitle("Finish");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The file goes through handler so the intent starts on the handler's looper
					// thread, not this short-lived one.
					Message message = handler.obtainMessage();
					message.obj = file ;
					message.sendToTarget();
				}
			}).start();
		}
		mNotificationManager.notify(NOTIFYCATIONID, notification);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * construction needs a looper thread such as the main one.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File file = (File) msg.obj;
			// With a null file, no installer is launched, but the notification is still cancelled
			// below.
			if(file != null){
				// Android 7 and later refuse a file:// URI in an intent; the app's file provider
				// (the picture library's, over external storage) grants the installer a content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The authority must match a provider declared by the app; the archive MIME type
				// routes the intent to the package installer.
				intent.setDataAndType(FileProvider.getUriForFile(UIUtils.getApplicationContext(),
						"com.garterex.toafrica.luckProvider", file),
						"application/vnd.android.package-archive");
				UIUtils.getApplicationContext().startActivity(intent);
			}
			mNotificationManager.cancel(NOTIFYCATIONID); 
		};
	};

	public void cancelNotification(){
		mNotificationManager.cancel(NOTIFYCATIONID);
	}
	
	public void startRimDownload(){
		// The network work runs on the download pool so the caller's thread is never blocked.
		ThreadManager.getDownloadPool().execute(new appLoadRunable());
	}
	
	/**
	 * Returns null without any request if external storage is not mounted; connection and I/O
	 * errors are thrown to the caller.
	 */
	public File getFileFromServer() throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(fileAddress);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			InputStream is = conn.getInputStream();
			File file = new File(
					Environment.getExternalStorageDirectory(), name+".apk");
			FileOutputStream fos = new FileOutputStream(file);
			
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];			
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				// Writing only len bytes keeps a short final read from adding stale buffer bytes.
				fos.write(buffer, 0, len);
				total += len;
				
				// The argument is the running byte total.
				updateNotification(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}
		return null;

	}
	
	
	

	private class appLoadRunable implements Runnable {

		@Override
		public void run() {
			try {
				// The file field is set only after the whole download returns; any exception
				// cancels the notification instead.
				file = getFileFromServer();
			} catch (Exception e) {
				cancelNotification();
			}
		}
	}
}
