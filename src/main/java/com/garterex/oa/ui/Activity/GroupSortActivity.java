/*
 * Builds its screen in code: a bar with a title and a Done button, over a container that holds a
 * DSLVFragmentBGHandle. mGroupNameList is the state shared with that fragment. The dialog
 * callbacks change the group rows through the content resolver, edit the list and then replace the
 * fragment so it reads the list afresh. Each callback first calls keepOrder, so a drag made before
 * the delete or rename survives the rebuild. Done returns the fragment's current order.
 */
package com.garterex.oa.ui.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.ui.view.DSLVFragmentBGHandle;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

/**
 * Edits the contact groups: their order (dragging), their names and deleting them. Extra
 * "groupName" is the list of group names; "Done" returns the names in the new order under the
 * same key.
 */
public class GroupSortActivity extends BaseActivity implements MixedDialog.MydialogOnDeleteClick, MixedDialog.MydialogOnEditClick {

	/** the group names shown, read by the list fragment */
	public ArrayList<String> mGroupNameList;

	private int containerId;
	private DSLVFragmentBGHandle fragment;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes an empty list, so the later remove, indexOf and contains calls
		// never hit null.
		mGroupNameList = (ArrayList<String>) getIntent().getSerializableExtra("groupName");
		if (mGroupNameList == null) {
			mGroupNameList = new ArrayList<String>();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = PxUtil.dip2px(this, 8);
		bar.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(this);
		title.setText(R.string.im_group_sort_title);
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText(R.string.finish);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// showList runs in onCreate, so fragment is set by the time the button can be
				// pressed, and its getData carries the dragged order.
				result.putExtra("groupName", fragment == null ? mGroupNameList : fragment.getData());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		bar.addView(done);
		root.addView(bar);
		FrameLayout container = new FrameLayout(this);
		// The fragment transaction needs the container to have an id, and generateViewId gives one
		// that clashes with no other view.
		containerId = View.generateViewId();
		container.setId(containerId);
		// Zero height with weight 1 gives the list all the space left under the bar.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showList();
	}

	private void showList() {
		fragment = new DSLVFragmentBGHandle();
		// Each call swaps in a new fragment, which reads mGroupNameList again.
		// commitAllowingStateLoss lets this run even after the state has been saved.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/** Deletes the group from the cache and the list. */
	@Override
	public void onDeleteClick(String deleteGroupName) {
		if (TextUtils.isEmpty(deleteGroupName)) {
			return;
		}
		// Deletes every cached group row with that name; the name is bound as an argument, not
		// joined into the SQL.
		getContentResolver().delete(AmanboContactGroup.CONTENT_URI, AmanboContactGroup.GROUP_NAME + " = ?", new String[]{deleteGroupName});
		// keepOrder must run before the remove, or the removal would act on the list as it was
		// before the drag and the rebuild would lose the new order.
		keepOrder();
		mGroupNameList.remove(deleteGroupName);
		showList();
	}

	/** Renames the group in the cache and the list. */
	@Override
	public void onEditClick(String editContent, String oldGroupName) {
		// Rejects empty text, a missing old name, or a trimmed new name already in the list:
		// "Sales " is ignored when "Sales" exists, and so is renaming a group to its own name.
		if (TextUtils.isEmpty(editContent) || TextUtils.isEmpty(oldGroupName) || mGroupNameList.contains(editContent.trim())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(AmanboContactGroup.GROUP_NAME, editContent.trim());
		getContentResolver().update(AmanboContactGroup.CONTENT_URI, values, AmanboContactGroup.GROUP_NAME + " = ?", new String[]{oldGroupName});
		keepOrder();
		// Looked up after keepOrder, so the index is the group's place in the dragged order.
		int index = mGroupNameList.indexOf(oldGroupName);
		if (index >= 0) {
			mGroupNameList.set(index, editContent.trim());
		}
		showList();
	}

	/** Takes over the order the user has dragged so far. */
	private void keepOrder() {
		// Only a fragment with a view is asked for its data; otherwise the list stays as it is.
		if (fragment != null && fragment.getView() != null) {
			mGroupNameList = fragment.getData();
		}
	}
}
