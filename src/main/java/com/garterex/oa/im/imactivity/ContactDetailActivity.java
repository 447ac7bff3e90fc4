/*
 * Builds a profile screen for one roster contact named by the imNumber extra. It looks the contact
 * up through RosterService and always shows the name and number. Department, mobile and mail are
 * shown only when the contact is found. A final button opens ChatActivity for that number.
 */
package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garterex.oa.ProfileActivity;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.rim.sdk.R;

/**
 * Details of a roster colleague (extra "imNumber"): avatar, name, department, phone and mail,
 * and a button that opens the chat with them.
 */
public class ContactDetailActivity extends ProfileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_contact_detail_title);
		final String imNumber = getIntent().getStringExtra("imNumber");
		RosterService rosterService = RosterService.newInstance(this);
		ImUnifyContact contact = rosterService.getImUnifyContact(imNumber);
		// When the roster has no such contact, the raw number is used as the display name, and
		// that same name is passed on to the chat screen.
		final String name = contact == null ? imNumber : rosterService.getContactShowName(contact);

		LinearLayout root = newProfileLayout(imNumber);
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
				// The listener captures the final imNumber and name, so the chat always opens for
				// the contact shown on this screen.
				Intent intent = new Intent(ContactDetailActivity.this, ChatActivity.class);
				intent.putExtra("msgOwn", imNumber);
				intent.putExtra("msgReceiverName", name);
				startActivity(intent);
			}
		});
		root.addView(chat);
		setContentView(root);
	}
}
