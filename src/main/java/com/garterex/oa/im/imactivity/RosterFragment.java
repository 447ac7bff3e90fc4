/*
 * Shows the contact roster as a letter-grouped list with a pull-to-refresh header and a side
 * letter bar that jumps to each letter's first row. loadDataFromDb rebuilds mRosterItemList from
 * RosterService, sorts it, refills alphaIndexer and notifies RosterAdapter. It runs on the initial
 * data bind, on the roster broadcast, and after a pull refresh succeeds. A pull refresh fetches
 * contacts, applies the result on a background thread, then on the UI thread registers
 * broadcastReceiverss and broadcasts the outcome to it. That receiver reloads, toasts, ends the
 * refresh animation and unregisters itself, while icon broadcasts only trigger throttled list
 * redraws.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.PersonalInfoActivity;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImUnifyColleague;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.mycolleague.MyLetterListView;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录Fragment
 */
public class RosterFragment extends LazyFragment implements IOaInterface {

	/**
	 * Set in onAttach and used as the context for the adapter, the overlay window and item clicks.
	 */
	private Activity mActivity;

	private View topView = null;
	private ListView mListView;
	private MyLetterListView letterListView;// 右边的导航
	/**
	 * Keys are nameShort values; each value is the index in the sorted list of the first row with
	 * that key, so letters with no contacts have no entry.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	private Handler handler;

	/**
	 * Posted on handler to hide the overlay; every letter touch removes it before re-posting, so
	 * only the latest touch's timer hides it.
	 */
	private OverlayThread overlayThread; // 隐藏首字母对话框

	/**
	 * Added directly to the WindowManager in initOverlay and removed again in onDestroyView.
	 */
	private TextView overlay; // 对话框首字母textview

	private RosterAdapter mRosterAdapter;

	private ArrayList<ImUnifyColleague> mRosterItemList;// 通讯录条目内容列表

	private RefreshableView refreshableView;

	// 广播接收，刷新界面显示
	private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {

		// Registered only just before each refresh-completion broadcast and unregistered in its
		// own finally block, so it handles one completion per refresh.
		@Override
		public void onReceive(Context context, Intent intent) {
			String onRosterFinishLoadAction = intent.getAction();
			try {
				if (onRosterFinishLoadAction
						.equals("onRosterFinishLoadBroadCast")) {

					// A missing "success" extra defaults to false and is treated as a failed load.
					if (intent.getBooleanExtra("success", false)) {
						// 刷新界面
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								loadDataFromDb();
							}
						});

						ToastUtil
								.showToast(
										getActivity(),
										0,
										getResources().getString(
												R.string.success_load_roster));
					} else {
						ToastUtil
								.showToast(
										getActivity(),
										0,
										getResources().getString(
												R.string.fail_load_roster));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs whether or not the action matched or an exception was thrown; unregistering
				// a receiver that is not registered throws IllegalArgumentException, which the
				// inner catch absorbs.
				try {
					refreshableView.finishRefreshing();
					getActivity().unregisterReceiver(broadcastReceiverss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Delivered to broadcastReceiverss only if it is registered; both the success and failure
	 * paths register it just before sending this.
	 */
	public void onRosterFinishLoadBroadCast(boolean success) {
		try {
			// Sent with only the action string and the "success" flag, which broadcastReceiverss
			// reads back.
			Intent intent = new Intent("onRosterFinishLoadBroadCast");
			intent.putExtra("success", success);
			getActivity().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	public RosterFragment() {
	}

	/**
	 * Throttles redraws: a call 3000 ms or more after the last immediate redraw redraws at once
	 * and schedules a check 3000 ms later; calls inside the window only set newMsg, so that check
	 * redraws once for all of them.
	 */
	private void refreshIcon() throws Exception {
		try {
			long now = new Date().getTime();
			newMsg = true;
			// Example: calls at t=0, 1000 and 2000 ms redraw at 0, the later two set newMsg, and
			// the delayed message at 3000 ms redraws once and clears the flag.
			if ((now - lastReceiveMsg) >= 3000) {
				mRosterAdapter.notifyDataSetChanged();
				lastReceiveMsg = new Date().getTime();
				newMsg = false;
				// Bound to the calling thread's looper; receiver.onReceive runs on the main
				// thread, so the delayed redraw also runs there.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							if (newMsg) {
								mRosterAdapter.notifyDataSetChanged();
								newMsg = false;
							}
						} catch (Exception ex) {
						}
					}
				};
				android.os.Message msgs = handler.obtainMessage();
				handler.sendMessageDelayed(msgs, 3000);
			}
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Starts at 0, so the first refreshIcon call always passes the 3000 ms check.
	 */
	private long lastReceiveMsg = 0;
	private boolean newMsg = false;;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("RIM_log", " RosterFragment onCreate");

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
		filter.addAction("com.garterex.oa.ROSTER_BROADCAST");
		filter.addAction("com.garterex.oa.NEW_CONTACT_BROADCAST");
		// Paired with the unregister in onDestroy, so the receiver spans the whole fragment
		// lifetime rather than only the view's.
		getActivity().registerReceiver(receiver, filter);
	};

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.d("RIM_log", "RosterFragment onDestroy");

		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Icon broadcasts redraw through the throttle, roster broadcasts reload from the database, and
	 * new-contact broadcasts are ignored; any exception is printed instead of escaping onReceive.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String ROSTER_ICON_BROADCAST = "com.garterex.oa.ROSTER_ICON_BROADCAST";
			String ROSTER_BROADCAST = "com.garterex.oa.ROSTER_BROADCAST";
			String NEW_CONTACT_BROADCAST = "com.garterex.oa.NEW_CONTACT_BROADCAST";
			try {
				if (intent.getAction().equals(ROSTER_ICON_BROADCAST)) {
					refreshIcon();
				}
				if (intent.getAction().equals(ROSTER_BROADCAST)) {
					loadDataFromDb();
				}
				if (intent.getAction().equals(NEW_CONTACT_BROADCAST)) {
					// 新联系人广播不做处理
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment hands the view back and the framework
		// attaches it.
		View view = inflater.inflate(R.layout.activity_roster, container, false);
		refreshableView = (RefreshableView) view
				.findViewById(R.id.refreshable_view);
		mListView = (ListView) view
				.findViewById(R.id.activity_roster_expandableListView);
		letterListView = (MyLetterListView) view
				.findViewById(R.id.activity_roster_LetterView);
		// initTopView adds the list header before initView calls setAdapter; older ListView
		// versions reject addHeaderView after an adapter is set.
		initTopView();
		initView();
		super.bindData();
		return view;
	}

	@Override
	protected void initData() {

		// Fills the list from the local database without contacting the server.
		loadDataFromDb();
	}

	/**
	 * Shared between the background refresh thread and the UI callback; it is reset at the start
	 * of each refresh.
	 */
	Exception exception = null;

	private void initTopView() {

		// Cleared here and again at each refresh, so an earlier failure does not make a later
		// successful refresh report failure.
		exception = null;
		// The same "001" suffix appears in the "updated_at001" preference key written after a
		// result is applied.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				exception = null;
				try {
					// On a response, onResult shows a cancellable progress dialog and applies the
					// result on a worker thread; on failure it registers the completion receiver
					// and broadcasts failure directly.
					RosterService
							.newInstance(getActivity())
							.refreshContactAndGroup(new CommandCallback() {

								@Override
								public void onResult(final Command result) {

									final ImProgressDialog imProgressDialog = new ImProgressDialog(
											getActivity(),
											getActivity()
													.getResources()
													.getString(
															R.string.loading));
									imProgressDialog
											.setOnCancelListener(new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {

													try {
														if (imProgressDialog != null
																&& imProgressDialog
																		.isShowing()) {
															imProgressDialog
																	.dismiss();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

									// Cancelling only dismisses the dialog; the worker thread
									// keeps running and still broadcasts its outcome.
									imProgressDialog.setCancelable(true);

									imProgressDialog.show();
									Thread thread = new Thread() {
										@Override
										public void run() {
											try {
												RosterService
														.newInstance(
																getActivity())
														.refreshContactAndGroupCallback(
																result);
												// Inside the try after the apply call, so the
												// timestamp is committed only if applying the result
												// did not throw.
												PreferenceManager
														.getDefaultSharedPreferences(getActivity())
														.edit()
														.putLong("updated_at001", System.currentTimeMillis())
														.commit();
											} catch (Exception e) {
												// Read later by the UI-thread runnable to choose
												// between the success and failure broadcasts.
												exception = e;
												LogUtil.print(e);
											} finally {
												// The finally block closes the dialog and sends a
												// completion broadcast on success and on failure,
												// unless the fragment has already detached.
												Activity activity = getActivity();
												if (activity != null)
												activity
														.runOnUiThread(
																new Runnable() {

																	@Override
																	public void run() {
																		if (imProgressDialog != null
																				&& imProgressDialog
																						.isShowing()) {
																			imProgressDialog
																					.dismiss();
																		}
																		// Checked again because the fragment may detach
																		// between posting this runnable and running it.
																		if (getActivity() == null)
																			return;
																		// Registering immediately before sending ensures
																		// broadcastReceiverss is listening for this
																		// completion; it unregisters itself after handling
																		// it.
																		IntentFilter filter = new IntentFilter();
																		filter.addAction("onRosterFinishLoadBroadCast");
																		getActivity()
																				.registerReceiver(
																						broadcastReceiverss,
																						filter);
																		if (exception == null) {
																			onRosterFinishLoadBroadCast(true);
																		} else {
																			onRosterFinishLoadBroadCast(false);
																		}

																	}
																});
											}
										}
									};
									// A daemon thread does not keep the VM from exiting.
									thread.setDaemon(true);
									thread.start();
								}
							}, new FailureCallback() {
								@Override
								public void onFailure(Throwable err) {
									// A failed registration is caught so the failure broadcast
									// below is still sent.
									try {
										IntentFilter filter = new IntentFilter();
										filter.addAction("onRosterFinishLoadBroadCast");
										getActivity().registerReceiver(broadcastReceiverss, filter);
									} catch (Exception e) {
										e.printStackTrace();
									}
									onRosterFinishLoadBroadCast(false);

								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "001");
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_roster_topview, null);

		// The header takes ListView position 0, shifting every roster row down by one ListView
		// position.
		mListView.addHeaderView(topView);
	}

	private void initOverlay() {

		try {
			overlay = (TextView) LayoutInflater.from(mActivity).inflate(
					R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			// Sized to its content, not focusable and not touchable so touches fall through to the
			// list, with a translucent pixel format.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager wm = (WindowManager) mActivity
					.getSystemService(Context.WINDOW_SERVICE);
			wm.addView(overlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {

		mRosterItemList = new ArrayList<ImUnifyColleague>();

		mRosterAdapter = new RosterAdapter(mActivity, mRosterItemList);
		mListView.setAdapter(mRosterAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent;
				// parent.getAdapter() is the header-wrapping adapter, so position 0 maps to the
				// header, whose item is null and gets the failure toast.
				ImUnifyColleague mRosterItem = (ImUnifyColleague) parent
						.getAdapter().getItem(position);
				if (mRosterItem == null
						|| TextUtils.isEmpty(mRosterItem.getImNumber())) {
					Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
				} else {
					// Tapping your own entry opens PersonalInfoActivity without extras; any other
					// entry opens ContactDetailActivity with its "imNumber".
					if (mRosterItem.getImNumber().equals(
							RosterService.newInstance(getActivity())
									.getMyImNumber())) {
						intent = new Intent(mActivity,
								PersonalInfoActivity.class);
					} else {
						intent = new Intent(mActivity,
								ContactDetailActivity.class);
						intent.putExtra("imNumber", mRosterItem.getImNumber());
					}
					startActivity(intent);
				}
			}
		});

		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		// Created on the UI thread and used only to post and cancel the overlay-hiding runnable.
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	@Override
	public void onStop() {

		super.onStop();
		Log.d("RIM_log", "RosterFragment onStop");
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		try {
			// The pending hide is removed before the overlay window is, so it cannot touch a view
			// that has left the window manager.
			handler.removeCallbacks(overlayThread);
			WindowManager wm = (WindowManager) mActivity
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(overlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {

			// Letters with no entry in alphaIndexer are ignored, so the list does not move and no
			// overlay appears.
			if (alphaIndexer.get(s) != null) {
				try {
					int position = alphaIndexer.get(s);
					mListView.setSelection(position);
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					// Cancelling first makes the overlay stay visible while the finger slides
					// across letters, and it hides 1.5 s after the last change.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * A Runnable run by handler.postDelayed on the UI thread; GONE hides the overlay until the
	 * next letter touch makes it visible.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Cached as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHold {
		TextView alpha;// 首字母
		LinearLayout relAlpha;
		TextView txtEmpName; // 成员昵称
		TextView txtDeptName; // 成员部门
		TextView txtStation; // 成员状态
		ImageView imageViewStation;// 状态图片
		ImageView imageViewIcon;
	}

	/**
	 * 通信录listAdapter
	 */
	class RosterAdapter extends BaseAdapter {

		/**
		 * The same list instance the fragment owns; setColleagueList clears and refills it in
		 * place, so the adapter sees new rows after notifyDataSetChanged.
		 */
		private ArrayList<ImUnifyColleague> mRosterItemList;

		private LayoutInflater layoutInflater;
		private Activity activity;

		/**
		 * 构造方法
		 * 
		 * @param activity
		 * @param mRosterItemList
		 */
		public RosterAdapter(Activity activity,
				ArrayList<ImUnifyColleague> mRosterItemList) {
			this.layoutInflater = LayoutInflater.from(activity);
			this.mRosterItemList = mRosterItemList;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mRosterItemList.size();
		}

		@Override
		public ImUnifyColleague getItem(int position) {
			return mRosterItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so an id does not follow a contact across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = layoutInflater.inflate(
						R.layout.activityrost_adapter_item, null);
				viewHold.alpha = (TextView) convertView
						.findViewById(R.id.roster_adapter_item_alpha);
				viewHold.relAlpha = (LinearLayout) convertView
						.findViewById(R.id.roster_adapter_item_alpha_rel);
				viewHold.txtEmpName = (TextView) convertView
						.findViewById(R.id.roster_adapter_item_name);
				viewHold.txtDeptName = (TextView) convertView
						.findViewById(R.id.roster_adapter_item_department);
				viewHold.txtStation = (TextView) convertView
						.findViewById(R.id.roster_adapter_item_status);
				viewHold.imageViewStation = (ImageView) convertView
						.findViewById(R.id.roster_adapter_item_imgstation);
				viewHold.imageViewIcon = (ImageView) convertView
						.findViewById(R.id.roster_adapter_item_img_photo);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			ImUnifyColleague mRosterItem = mRosterItemList.get(position);
			if (mRosterItem != null) {

				RosterService rosterService = RosterService
						.newInstance(activity);
				// The display name comes from RosterService's contact record looked up by IM
				// number, not from a field of the row item.
				viewHold.txtEmpName
						.setText(rosterService
								.getContactShowName(rosterService
										.getImUnifyContact(mRosterItem
												.getImNumber())));
				// With no department the recycled row's department text is cleared.
				if (!TextUtils.isEmpty(mRosterItem.getDepartment()))
					viewHold.txtDeptName
							.setText(mRosterItem.getDepartment());
				else
					viewHold.txtDeptName.setText("");

				IconLoader.getInstace(activity).requestIcon(activity,
						mRosterItem.getImNumber(), viewHold.imageViewIcon);

				// The status image is set to the online drawable for every row.
				viewHold.imageViewStation
						.setBackgroundResource(R.drawable.im_online);

				// A letter header is shown when nameShort differs from the previous row; row 0
				// compares with " ". Example: A, A, B shows headers at rows 0 and 2, matching the
				// indices handlData stores.
				String mCurrentStr = mRosterItem.getNameShort();
				String previewStr = (position - 1) >= 0 ? mRosterItemList.get(
						position - 1).getNameShort() : " ";
				if (!previewStr.equals(mCurrentStr)) {
					viewHold.relAlpha.setVisibility(View.VISIBLE);
					viewHold.alpha.setText(mRosterItem.getNameShort());
				} else {
					viewHold.relAlpha.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	/**
	 * Sorts by ImUnifyColleague's natural order, then records the first index of each nameShort.
	 * Example: sorted A, A, B, C, C gives A→0, B→2, C→3; a key already present is overwritten, not
	 * removed.
	 */
	public void handlData() {
		Collections.sort(mRosterItemList);
		for (int i = 0; i < mRosterItemList.size(); i++) {
			String currentStr = mRosterItemList.get(i).getNameShort();
			String previewStr = (i - 1) >= 0 ? mRosterItemList.get(i - 1)
					.getNameShort() : " ";
			if (!previewStr.equals(currentStr)) {
				String name = mRosterItemList.get(i).getNameShort();
				alphaIndexer.put(name, i);
			}
		}
	}

	/**
	 * Refills the shared list in place; nulls returned by the conversion from contacts are
	 * skipped.
	 */
	public void setColleagueList(List<ImUnifyContact> list) {

		if (mRosterItemList != null)
			mRosterItemList.clear();
		ArrayList<ImUnifyColleague> imUnifyColleagastLeagueLists = ImUnifyColleague
				.setImUnifyColleagueList(getActivity(), list);
		for (ImUnifyColleague imUnifyColleague : imUnifyColleagastLeagueLists) {
			if (imUnifyColleague != null)
				this.mRosterItemList.add(imUnifyColleague);
		}
	}

	/**
	 * Order matters: refill, then sort and index, then notify, so the adapter and the letter bar
	 * see the same sorted rows. Any exception, including getActivity() returning null after
	 * detach, is printed and leaves the list unchanged from before the call.
	 */
	public void loadDataFromDb() {

		try {
			RosterService rosterService = RosterService
					.newInstance(getActivity().getApplicationContext());
			setColleagueList(rosterService.getImAllRoster());
			handlData();
			mRosterAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
