package com.garterex.oa;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

/**
 * The signed-in user's own IM profile: avatar, name, IM number and mobile number as the server
 * gave them at sign-in.
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_personal_info_title);
		SharedPreferences savepass = getSharedPreferences("savepass", MODE_PRIVATE);
		String imNumber = savepass.getString("uuid", "");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = PxUtil.dip2px(this, 16);
		root.setPadding(padding, padding, padding, padding);
		ImageView icon = new ImageView(this);
		int size = PxUtil.dip2px(this, 72);
		root.addView(icon, new LinearLayout.LayoutParams(size, size));
		IconLoader.getInstace(this).requestIcon(this, imNumber, icon);
		addLine(root, getString(R.string.im_info_name), savepass.getString("userName", ""));
		addLine(root, getString(R.string.im_info_number), imNumber);
		addLine(root, getString(R.string.im_info_mobile), savepass.getString("mobile_phone", ""));
		setContentView(root);
	}

	private void addLine(LinearLayout root, String label, String value) {
		TextView line = new TextView(this);
		line.setTextSize(16);
		line.setPadding(0, PxUtil.dip2px(this, 8), 0, 0);
		line.setText(label + ": " + (value == null ? "" : value));
		root.addView(line);
	}
}
