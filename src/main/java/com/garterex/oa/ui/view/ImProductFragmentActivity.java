/*
 * Hosts the product-picking screen as two tabs, one showing HisProductFragment and one showing
 * MyProductFragment, through BaseFragmentActivity's tab handling. onCreate parses two user ids
 * from the launching Intent before the base setup runs. The activity stores itself as
 * OaApplication.mainActivity while it lives and clears that field in onDestroy. initTopView sets a
 * fixed title and a menu button that opens a popup.
 */
package com.garterex.oa.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imactivity.BaseFragmentActivity;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ExsysPopWindow;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.List;

public class ImProductFragmentActivity extends BaseFragmentActivity {
	public final static int TAB_HIS = 0;
	public final static int TAB_MY = 1;
	private static final String TAG = "ImProductFragmentActivity";
	public Long userId;
	public Long hisUserId;

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(TAB_HIS, getString(R.string.main_tab_his),
				HisProductFragment.class));

		tabs.add(new TabInfo(TAB_MY, getString(R.string.main_tab_my),
				MyProductFragment.class));

		// The returned 0 equals TAB_HIS.
		return 0;
	}

	@Override
	protected void initTopView(final BaseFragmentActivity activity) {
		ImageView topbarIcon = (ImageView) activity
				.findViewById(R.id.topbar_icon);
		TextView topbarName = (TextView) activity
				.findViewById(R.id.topbar_name);
		topbarIcon.setVisibility(View.VISIBLE);
		topbarName.setVisibility(View.VISIBLE);

		final ImageView menu = (ImageView) activity
				.findViewById(R.id.topbar_menu);
		TextView msgtitleTextView = (TextView) activity
				.findViewById(R.id.title_product_activity);
		msgtitleTextView.setText("Select a product");
		menu.setVisibility(View.VISIBLE);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new three-item popup is built on every menu tap and anchored to the menu view.
				ExsysPopWindow.PopItem item1 = new ExsysPopWindow.PopItem(getResources().getString(
						R.string.scan_code), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				ExsysPopWindow.PopItem item2 = new ExsysPopWindow.PopItem(getResources().getString(
						R.string.gx_service_consulting), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				ExsysPopWindow.PopItem item3 = new ExsysPopWindow.PopItem(getResources().getString(
						R.string.setting), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				ExsysPopWindow.PopItem[] items = { item1, item2, item3 };
				ExsysPopWindow incomeSelectPopwindow = new ExsysPopWindow(
						activity, items);
				incomeSelectPopwindow.show(menu);

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("RIM_log", "time4@@@:" + DateUtil.dateToString(new Date()));
		Log.d("RIM_log", "ImFragmentActivity onCreate");
		Intent intent = getIntent();
		// Both extras are required: a missing one makes toString throw NullPointerException, and
		// text that is not a decimal number makes parseLong throw NumberFormatException; a Long
		// extra of 42 becomes "42" and then 42L.
		String longUserId = intent.getSerializableExtra("longUserId")
				.toString();
		String hisLongUserId = intent.getSerializableExtra("hisLongUserId")
				.toString();
		// Must be set before super.onCreate, which attaches the fragments restored after a
		// re-creation, because HisProductFragment and MyProductFragment read the ids in onAttach.
		userId = Long.parseLong(longUserId);
		hisUserId = Long.parseLong(hisLongUserId);
		super.onCreate(savedInstanceState);
		((OaApplication) this.getApplication()).mainActivity = this;
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("RIM_log", "ImProductFragmentActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("RIM_log", "ImProductFragmentActivity onStop");
	}

	@Override
	protected void onDestroy() {
		// onCreate stored this activity in OaApplication.mainActivity; it is set back to null
		// below, so the application no longer refers to the destroyed activity.
		super.onDestroy();
		Log.d("RIM_log", "ImProductFragmentActivity onDestroy");
		((OaApplication) this.getApplication()).mainActivity = null;
	}
}
