/*
 * Builds the signed-in user's profile from the "savepass" preferences. The "uuid" value keys the
 * avatar and fills the number line, while "userName" and "mobile_phone" fill the other lines; a
 * missing key shows as an empty value.
 */
package com.garterex.oa;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.garterex.rim.sdk.R;

/**
 * The signed-in user's own IM profile: avatar, name, IM number and mobile number as the server
 * gave them at sign-in.
 */
public class PersonalInfoActivity extends ProfileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_personal_info_title);
		SharedPreferences savepass = getSharedPreferences("savepass", MODE_PRIVATE);
		String imNumber = savepass.getString("uuid", "");

		LinearLayout root = newProfileLayout(imNumber);
		addLine(root, getString(R.string.im_info_name), savepass.getString("userName", ""));
		addLine(root, getString(R.string.im_info_number), imNumber);
		addLine(root, getString(R.string.im_info_mobile), savepass.getString("mobile_phone", ""));
		setContentView(root);
	}
}
