package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

/**
 * Details of a roster colleague (extra "imNumber"): avatar, name, department, phone and mail,
 * and a button that opens the chat with them.
 */
public class ContactDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_contact_detail_title);
		final String imNumber = getIntent().getStringExtra("imNumber");
		RosterService rosterService = RosterService.newInstance(this);
		ImUnifyContact contact = rosterService.getImUnifyContact(imNumber);
		final String name = contact == null ? imNumber : rosterService.getContactShowName(contact);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = PxUtil.dip2px(this, 16);
		root.setPadding(padding, padding, padding, padding);
		ImageView icon = new ImageView(this);
		int size = PxUtil.dip2px(this, 72);
		root.addView(icon, new LinearLayout.LayoutParams(size, size));
		IconLoader.getInstace(this).requestIcon(this, imNumber, icon);
		addLine(root, getString(R.string.im_info_name), name);
		addLine(root, getString(R.string.im_info_number), imNumber);
		if (contact != null) {
			addLine(root, getString(R.string.im_info_department), contact.getDepartment());
			addLine(root, getString(R.string.im_info_mobile), contact.getMobilePhone());
			addLine(root, getString(R.string.im_info_email), contact.getEmail());
		}
		Button chat = new Button(this);
		chat.setText(R.string.im_contact_send_message);
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactDetailActivity.this, ChatActivity.class);
				intent.putExtra("msgOwn", imNumber);
				intent.putExtra("msgReceiverName", name);
				startActivity(intent);
			}
		});
		root.addView(chat);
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
