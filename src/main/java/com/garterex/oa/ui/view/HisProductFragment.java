/*
 * Lists the products of the user whose id the host ImProductFragmentActivity holds, and returns
 * the tapped product to the caller as the activity result. Products come from the local store
 * first. The server is asked only when the store has no rows, and a pull-to-refresh also asks the
 * server. Both paths refill listProduct in place, the list handed to the adapter, and then notify
 * the adapter.
 */
package com.garterex.oa.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.amanborimsdk.service.AmanboProductService;
import com.garterex.oa.im.imactivity.LazyFragment;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.oa.ui.adapter.ProductFragmentAdapter;
import com.garterex.rim.sdk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HisProductFragment extends LazyFragment {
	private static final String TAG = "HisProductFragment";
	private Activity mActivity;
	private RefreshableView refreshableView;
	private ListView listView;
	private View topView = null;
	private ProductFragmentAdapter productFragmentAdapter;
	private List<AmanboProduct> listProduct = new ArrayList<AmanboProduct>();
	/**
	 * Time in ms of the last call refreshIcon accepted; 0 means none yet.
	 */
	private long lastReceiveMsg = 0;
	/**
	 * Copied from the host activity in onAttach, which runs before any view or data is set up.
	 */
	private Long userId;

	public HisProductFragment() {

	}

	@Override
	protected void initData() {
		// The server is asked only when the local store returned no rows.
		if (!loadDataFromDb(userId)) {
			refreshProductData(userId);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The cast requires the host to be an ImProductFragmentActivity; any other host throws
		// ClassCastException.
		userId = ((ImProductFragmentActivity) activity).userId;
	}

	/**
	 * 从本地加载历史供应商所有产品信息
	 * 
	 * @return true if local records were found and loaded
	 */
	public boolean loadDataFromDb(Long userId) {
		List<AmanboProduct> listProducts_temp = AmanboProductService
				.newInstance(getActivity().getApplicationContext())
				.getAllProductsByUserId(userId);
		if (listProducts_temp.size() != 0) { // 本地有记录
			// listProduct is the list given to the adapter in initView, so it is refilled in place
			// rather than reassigned; a null adapter here would throw NullPointerException.
			listProduct.clear();
			listProduct.addAll(listProducts_temp);
			productFragmentAdapter.notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d("RIM_log", "CantactFragment onCreateView");
		View contactView = inflater.inflate(R.layout.fragment_product_layout,
				container, false);
		refreshableView = (RefreshableView) contactView
				.findViewById(R.id.refreshable_view);
		listView = (ListView) contactView
				.findViewById(R.id.product_fragment_listview);
		// initTopView runs before initView because it adds the header, and older ListView versions
		// reject addHeaderView after setAdapter.
		initTopView();
		initView();
		super.bindData();
		return contactView;
	}

	private void initView() {
		productFragmentAdapter = new ProductFragmentAdapter(mActivity, listProduct);
		listView.setAdapter(productFragmentAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// positions include the header view added in initTopView
				int index = position - listView.getHeaderViewsCount();
				// With one header, position 0 gives index -1 and is ignored, while position 1
				// selects listProduct.get(0).
				if (index < 0 || index >= listProduct.size()) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectProduct", (Serializable) listProduct.get(index));
				intent.putExtras(bundle);
				// The product goes back under the key selectProduct with RESULT_OK, and then the
				// host activity finishes.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

	}

	private void refreshProductData(Long userId) {
		try {
			List<AmanboProduct> listProducts_temp = AmanboProductService
					.newInstance(getActivity().getApplicationContext()).getAmanboProductsFromSerevr(userId);
			// If the server call throws, the list keeps its old contents; a throw from refreshIcon
			// comes only after the list has already been replaced.
			listProduct.clear();
			listProduct.addAll(listProducts_temp);
			productFragmentAdapter.notifyDataSetChanged();
			refreshIcon();
		} catch (Exception e) {
			Log.d("RIM_log", "refreshProductData error");
		}
		// Runs after success or failure, so the pull-to-refresh indicator always ends.
		refreshableView.finishRefreshing();
	}

	private void refreshIcon() throws Exception {
		// Extra redraws are throttled: a call within 3000 ms of the last accepted one schedules
		// none; the list was already notified of its change.
		if (new Date().getTime() - lastReceiveMsg >= 3000) {
			// lastReceiveMsg starts at 0, so the first call always passes; after a call accepted
			// at time t, a call at t+1000 schedules nothing and one at t+3000 is accepted.
			lastReceiveMsg = new Date().getTime();
			// The no-argument Handler binds to the calling thread's Looper, so the delayed notify
			// runs on that thread.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						productFragmentAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}
			};
			// The adapter is notified again 3 s later.
			handler.sendMessageDelayed(handler.obtainMessage(), 3000);
		}
	}

	private void initTopView() {
		Log.d("RIM_log", "CantactFragment initTopView");
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						refreshProductData(userId);
					}
				}, "001");
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_roster_topview, null);
		listView.addHeaderView(topView);
	}

}
