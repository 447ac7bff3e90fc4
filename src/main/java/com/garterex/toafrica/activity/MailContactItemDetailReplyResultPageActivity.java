/*
 * Shows a fixed "Reply Result" page whose title-bar back icon and its separate back text both just
 * close the activity, returning to whichever screen opened it.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.toafrica.R;

public class MailContactItemDetailReplyResultPageActivity extends FragmentActivity implements  View.OnClickListener {

	private TextView tv_backToMailContact;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_contact_reply_result_activity);
		((TextView) findViewById(R.id.tv_title_name)).setText("Reply Result");
		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);
		
		// tv_back is a second close control, in addition to the title-bar icon.
		tv_backToMailContact = (TextView) findViewById(R.id.tv_back);
		tv_backToMailContact.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Both ids lead to finish(); any other view that reaches this listener is ignored.
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

}
