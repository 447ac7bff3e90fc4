/*
 * Reads the group names, the contact's IM number and its current group from the extras. When the
 * names or the number are missing it shows a failure toast and closes. Otherwise it shows a
 * single-choice list with the current group checked. A tap resolves the picked name to a group id
 * through the cached groups, then calls addContact with the numeric user id and that group id and
 * closes. A name or number that cannot be resolved leaves the screen open after a toast.
 */
package com.garterex.oa.ui.Activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

/**
 * Moves a contact to another contact group: extras "groupName" (the group names), "AmanboUserId"
 * (the contact's IM number) and "currentPos" (1-based position of its group now). Picking a group
 * asks the server to file the contact there.
 */
public class MoveToNewGroupActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> names = (ArrayList<String>) getIntent().getSerializableExtra("groupName");
		final String imNumber = getIntent().getStringExtra("AmanboUserId");
		// The default 0 leaves no row checked.
		int currentPos = getIntent().getIntExtra("currentPos", 0);
		if (names == null || imNumber == null) {
			ToastUtil.showToast(this, 0, getString(R.string.operate_fail));
			finish();
			return;
		}
		setTitle(R.string.im_move_group_title);
		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		if (currentPos >= 1 && currentPos <= names.size()) {
			// The 1-based extra becomes a 0-based row: currentPos 3 checks row 2.
			listView.setItemChecked(currentPos - 1, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built on names, so the clicked position indexes names directly.
				moveTo(imNumber, names.get(position));
			}
		});
		setContentView(listView);
	}

	private void moveTo(String imNumber, String groupName) {
		Long groupId = null;
		for (AmanboContactGroup group : AmanboContactGroupService.newInstance(this).getAllAmanboContactGroups()) {
			// The first group with that name wins when names repeat.
			if (groupName.equals(group.getGroupName())) {
				groupId = group.getGroupId();
				break;
			}
		}
		long userId;
		try {
			userId = Long.parseLong(imNumber);
		} catch (NumberFormatException e) {
			// A non-numeric number clears groupId so the failure branch below runs; userId is set
			// to 0 only so the variable is assigned.
			groupId = null;
			userId = 0;
		}
		if (groupId == null) {
			ToastUtil.showToast(this, 0, getString(R.string.operate_fail));
			return;
		}
		AmanboContactService.newInstance(this).addContact(this, userId, groupId);
		// Closes right after the request, without setting a result.
		finish();
	}
}
