/*
 * Lists one user's products and returns the one the user taps to the screen that started this one.
 * onAttach reads the user id from the hosting ImProductFragmentActivity, and onCreateView builds
 * the list with a header row and a pull-to-refresh hook. initData, a LazyFragment hook, shows
 * locally stored products and falls back to the server when none are stored. Both paths refill the
 * shared listProduct that the adapter reads, then notify the adapter.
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

/**
 * 我的商品
 */
public class MyProductFragment extends LazyFragment{

	private static final String TAG = "HisProductFragment";
	private Activity mActivity;
	private RefreshableView refreshableView;
	private ListView listView;
	private ProductFragmentAdapter productFragmentAdapter;
	private View topView=null;
	/**
	 * Read in onAttach; the host must be an ImProductFragmentActivity or that cast throws.
	 */
	private Long hisUserId;
	private List<AmanboProduct> listProduct=new ArrayList<AmanboProduct>();
	/**
	 * Time in ms of the last refreshIcon call that posted a delayed redraw; starting at 0 lets the
	 * first call post.
	 */
	private long lastReceiveMsg=0;
	
	@Override
	protected void initData() {
		// Local data is preferred; the server is asked only when nothing is stored for this user.
		if(!loadDataFromDb(hisUserId)){
			refreshProductData(hisUserId);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		hisUserId=((ImProductFragmentActivity)activity).hisUserId;
	}

	/**
	 * Returns false and leaves the list unchanged when nothing is stored; otherwise it replaces
	 * listProduct and redraws. It uses productFragmentAdapter, so it must run after initView.
	 */
	public boolean loadDataFromDb(Long supplierUserId) {
		AmanboProductService amanboProductService=AmanboProductService
				.newInstance(this.getActivity().getApplicationContext());
		List<AmanboProduct> listProd=amanboProductService.getAllProductsByUserId(supplierUserId);
		if(listProd.size()==0) {//本地没数据，从服务器读取数据
			return false;
		}
		listProduct.clear();
		listProduct.addAll(listProd);
		productFragmentAdapter.notifyDataSetChanged();
		return true;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d("RIM_log", "CantactFragment onCreateView");

		View view = inflater.inflate(R.layout.fragment_product_layout, container, false);
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
		listView = (ListView) view.findViewById(R.id.product_fragment_listview);
		initTopView();
		initView();

		super.bindData();
		return view;

	}
	/**
	 * 填充数据视图
	 */
	private void initView() {
		productFragmentAdapter=new ProductFragmentAdapter(mActivity, listProduct);
		listView.setAdapter(productFragmentAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions include the header view added in initTopView
				int index = position - listView.getHeaderViewsCount();
				// With the single header from initTopView, position 3 gives index 2, the third
				// product; position 0 gives -1 and is ignored.
				if (index < 0) { // the header row
					return;
				}
				Intent intent = new Intent();  
		        Bundle bundle = new Bundle();
		        //把选中的商品传递给上一页面
		        bundle.putSerializable("selectProduct", (Serializable)listProduct.get(index));
		        intent.putExtras(bundle);  
		        // Hands RESULT_OK and the chosen product back to the starting activity and closes
		        // the screen.
		        getActivity().setResult(Activity.RESULT_OK, intent);  
		        getActivity().finish();  
				
				
			}
		});

	}
	/**
	 * 刷新商品数据
	 */
	private void refreshProductData(Long hisUserId){
		// If the server call throws, listProduct keeps its old contents and the error is only
		// logged; finishRefreshing runs after both success and failure, so the pull indicator
		// stops.
		try {
			AmanboProductService amanboProductService=AmanboProductService
					.newInstance(this.getActivity().getApplicationContext());
			List<AmanboProduct> listProd=amanboProductService.getAmanboProductsFromSerevr(hisUserId);
			listProduct.clear();
			listProduct.addAll(listProd);
			productFragmentAdapter.notifyDataSetChanged();
			refreshIcon();
		} catch (Exception e) {
			Log.d("RIM_log", "refreshProductData error");
		}   
		refreshableView.finishRefreshing();
	}

	/**
	 * For example, calls at 0 s and 2 s post one redraw, at 3 s; a call at 3.5 s posts another.
	 */
	private void refreshIcon() throws Exception{

		// Extra redraws at most once per 3000 ms; a call inside that window posts none, the list
		// was already notified of its change.
		if(new Date().getTime()-this.lastReceiveMsg>=3*1000){//每3秒最多刷新一次界面
			this.lastReceiveMsg=new Date().getTime();
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one, such as the main thread; otherwise the constructor throws and
			// refreshProductData's catch logs it.
			Handler handler = new Handler() {//刷新商品列表
				@Override
				public void handleMessage(Message msg) {
					try{
						productFragmentAdapter.notifyDataSetChanged();

					}catch(Exception e){}
				}
			};
			int delayTime = 3*1000;
			Message message = handler.obtainMessage();
			// The adapter is notified again 3 seconds later.
			handler.sendMessageDelayed(message, delayTime);
		}
	}


	/**
	 * 初始化列表的头部视图
	 */
	private void initTopView() {
		Log.d("RIM_log", "CantactFragment initTopView");
		// Pull-to-refresh always reloads from the server, not from the local store.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				refreshProductData(hisUserId);
			}
		}, "001");
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_roster_topview,
				null);

		// The header shifts list positions by one, which onItemClick subtracts.
		listView.addHeaderView(topView);

	}


}
