/*
 * Handles the case where the account has logged in on another device by showing the banner with a
 * re-login button. Clicking the button hides the banner, shows a progress toast and starts
 * DoLoginAsy in the background. The task reads the saved login name and password from the
 * "savepass" preferences and logs in with the MD5 of the password. onPostExecute then reports
 * success or failure, and shows the banner again on failure. The activity and view are kept in
 * fields so the task can reach them after handle returns.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.client.IncompatibleProtocolException;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.oa.util.MD5Util;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

public class DuplicateLoginStateHandler extends ConnectionStateHandler {

	/**
	 * Overwritten on each handle call; a running task reads these fields when it uses them, so it
	 * sees the latest values.
	 */
	private Activity activity;
	private View view;
	@Override
	protected void handle(final Activity activity, final View view) {
		this.activity = activity;
		this.view = view;
		view.setVisibility(View.VISIBLE);
		final Button button = (Button) view.findViewById(R.id.recent_top_notif_loginbtn);
		button.setVisibility(View.VISIBLE);
		button.setText("重新登录");
		TextView text = (TextView) view.findViewById(R.id.recent_top_notif_txt);
		text.setText("您的账号在另外一个设备登录，是否重新登录！");
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
				new DoLoginAsy().execute();
				ToastUtil.showToast(activity, Toast.LENGTH_SHORT, "正在重新登录……");
			}
		});
	}
	
	private class DoLoginAsy extends AsyncTask<Void, Void, Void>{
		/**
		 * Null means the login call returned normally; onPostExecute, which runs on the UI thread,
		 * uses it to pick the message.
		 */
		private Exception ex = null;
		@Override
		protected Void doInBackground(Void... params) {
			try{
				SharedPreferences preferences = activity.getSharedPreferences("savepass", Activity.MODE_PRIVATE);
				// Missing entries default to empty strings and are still used for the login
				// attempt.
				String name = preferences.getString("loginName", "");
				String password = preferences.getString("pwd", "");
				//密码MD5
				
				//进行连接
				ServiceUtils.login(activity, "im-server.example", 9000, name, MD5Util.MD5(password));
			}catch (Exception e) {
				ex = e;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (ex == null) {
				ToastUtil.showToast(activity, Toast.LENGTH_SHORT, "重新登录成功");
			}else{
				ToastUtil.showToast(activity, Toast.LENGTH_SHORT, "重新登录失败");
				// The click handler hid the banner, so it is shown again to let the user retry.
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				if (ex instanceof  IncompatibleProtocolException) {
				}
			}
		}
		
	}
}
