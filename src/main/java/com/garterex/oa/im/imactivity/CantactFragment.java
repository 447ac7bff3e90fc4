/*
 * Shows the contact cache as an expandable list. loadData reads all contact groups and the owner's
 * contacts, puts each contact under the group with the same id, and gathers the rest into a
 * trailing group with no id. groups and contacts are parallel lists shared with the adapter and
 * refilled in place on every reload. A change to either cache table, the return from the sorting
 * screen and a newly added group all lead to refreshAamanboData, which reloads on the UI thread
 * and redraws.
 */
package com.garterex.oa.im.imactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.oa.ui.adapter.PinnedHeaderExpandableAdapter;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The contacts of the Messenger tab: the cached contacts (table AmanboContact) grouped by their
 * contact groups, with a pinned group header. The group sheet adds a group or opens the group
 * sorting screen.
 */
public class CantactFragment extends Fragment implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener,
		MixedDialog.MydialogOnOKClickGroup {

	private static final int REQUEST_SORT_GROUPS = 3001;

	private PinnedHeaderExpandableListView listView;
	private PinnedHeaderExpandableAdapter adapter;
	private final ArrayList<AmanboContactGroup> groups = new ArrayList<AmanboContactGroup>();
	/**
	 * contacts.get(i) holds the members of groups.get(i). Both lists are only cleared and
	 * refilled, never replaced, because the adapter keeps these same list objects.
	 */
	private final ArrayList<List<AmanboContact>> contacts = new ArrayList<List<AmanboContact>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_main, container, false);
		listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.explistview);
		listView.setHeaderView(inflater.inflate(R.layout.group_head, listView, false));
		// the pager this page sits in, if any, stops paging while a row is swiped
		ViewPagerCompat pager = container instanceof ViewPagerCompat ? (ViewPagerCompat) container : null;
		// Data is loaded before the adapter is made, so the first draw already has the groups.
		loadData();
		adapter = new PinnedHeaderExpandableAdapter(this, contacts, groups, getActivity(), listView, pager);
		listView.setAdapter(adapter);
		// contacts and groups added, moved or deleted here or on other screens
		getActivity().getContentResolver().registerContentObserver(AmanboContact.CONTENT_URI, true, cacheObserver);
		getActivity().getContentResolver().registerContentObserver(AmanboContactGroup.CONTENT_URI, true, cacheObserver);
		return view;
	}

	/**
	 * Its handler runs on the main looper, so onChange runs on the main thread; one observer
	 * serves both tables.
	 */
	private final ContentObserver cacheObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			refreshAamanboData();
		}
	};

	@Override
	public void onDestroyView() {
		// One call removes the observer from both tables, so changes stop reaching a fragment
		// whose view is gone.
		getActivity().getContentResolver().unregisterContentObserver(cacheObserver);
		super.onDestroyView();
	}

	/** Reloads groups and contacts from the cache and redraws the list. */
	public void refreshAamanboData() {
		// Once the fragment has left its activity, there is no resolver or UI thread to use, so
		// the reload is skipped.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void loadData() {
		groups.clear();
		contacts.clear();
		groups.addAll(AmanboContactGroupService.newInstance(getActivity()).getAllAmanboContactGroups());
		for (int i = 0; i < groups.size(); i++) {
			contacts.add(new ArrayList<AmanboContact>());
		}
		List<AmanboContact> ungrouped = new ArrayList<AmanboContact>();
		for (AmanboContact contact : loadContacts()) {
			// Linear search per contact. A group with a null id never matches, and the first group
			// with the contact's id wins.
			int index = -1;
			for (int i = 0; i < groups.size(); i++) {
				Long groupId = groups.get(i).getGroupId();
				if (groupId != null && groupId.equals(contact.getGroupId())) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				contacts.get(index).add(contact);
			} else {
				ungrouped.add(contact);
			}
		}
		// Example: with groups of ids 5 and 7 and a contact in group 9, a third group with no id
		// is added holding that contact. When every contact matches a group, no extra group is
		// added.
		if (!ungrouped.isEmpty()) {
			AmanboContactGroup group = new AmanboContactGroup();
			// the contacts that belong to none of the user's groups
			group.setGroupName(getString(R.string.im_contact_ungrouped));
			groups.add(group);
			contacts.add(ungrouped);
		}
	}

	/** The cached contacts of the signed-in user (all cached ones while the user is unknown). */
	private List<AmanboContact> loadContacts() {
		// An empty own number means the signed-in user is not known yet, so no owner filter is
		// applied.
		String owner = RosterService.newInstance(getActivity()).getMyImNumber();
		if (TextUtils.isEmpty(owner)) {
			return AmanboContact.getAmanboContacts(getActivity().getContentResolver().query(AmanboContact.CONTENT_URI, null, null, null, null));
		}
		return AmanboContact.getAmanboContacts(getActivity().getContentResolver().query(AmanboContact.CONTENT_URI, null,
				"ownerUserId = ?", new String[]{owner}, null));
	}

	/** Names of the groups in list order. */
	public ArrayList<String> getmGroupNameList() {
		// Includes the name of the extra ungrouped group when it is present, so a new group cannot
		// take that name either.
		ArrayList<String> names = new ArrayList<String>();
		for (AmanboContactGroup group : groups) {
			names.add(group.getGroupName());
		}
		return names;
	}

	/** Group sheet: 0 adds a group, 1 opens the group sorting screen, 2 cancels. */
	@Override
	public void onClick(int whichButton) {
		// Any other button, 2 included, does nothing.
		if (whichButton == 0) {
			MixedDialog dialog = new MixedDialog(this, getActivity(), MixedDialog.SHARE, R.style.MyDialog);
			dialog.setTitleText(getString(R.string.im_contact_add_group));
			dialog.show();
		} else if (whichButton == 1) {
			Intent intent = new Intent(getActivity(), GroupSortActivity.class);
			// The current names are sent in list order for the sorting screen to reorder.
			intent.putExtra("groupName", getmGroupNameList());
			startActivityForResult(intent, REQUEST_SORT_GROUPS);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the sorting screen left in the cache, whatever its result code.
		if (requestCode == REQUEST_SORT_GROUPS) {
			refreshAamanboData();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Adds a contact group of this name to the cache, unless the name is empty or taken.
	 */
	@Override
	public void onClick(String groupName) {
		// The duplicate test uses the trimmed name, so "Work " is refused when "Work" already
		// exists.
		if (TextUtils.isEmpty(groupName) || getmGroupNameList().contains(groupName.trim())) {
			return;
		}
		AmanboContactGroup group = new AmanboContactGroup();
		// The creation time in milliseconds becomes the new group's id.
		group.setGroupId(System.currentTimeMillis());
		group.setGroupName(groupName.trim());
		try {
			// A missing or non-numeric own number makes parseLong throw NumberFormatException, so
			// the group is stored with no owner.
			group.setOwnerUserId(Long.parseLong(RosterService.newInstance(getActivity()).getMyImNumber()));
		} catch (NumberFormatException e) {
			group.setOwnerUserId(null);
		}
		group.setCreateTime(new Date());
		group.save(getActivity());
		refreshAamanboData();
	}
}
