/*
 * Shows the user's buy demands in six status tabs, each tab a list fragment in a ViewPager2 linked
 * to a DslTabLayout. initView walks catalogs and builds one tab label and one
 * BuyDemandManageListFragment per entry. Each fragment gets the title and the status code at the
 * same index. The pager's adapter serves those prebuilt fragments. Before that, the pager's touch
 * slop is raised by reflection so a sideways swipe needs a longer drag.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyDemandManageListFragment;
import com.garterex.toafrica.presenter.BuyDemandManagePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Buy Demand Manage View
 * 
 */
public class BuyDemandLeadManageActivity extends
		BaseActivity<BuyDemandManagePresenter> {

	private ImageView iv_title_back;
	private TextView tv_title_name;


	//分类
	private DslTabLayout tabLayout;
	private ViewPager2 viewpager;

	/**
	 * catalogs and status are parallel lists: index i pairs a title with a code, e.g. "All" with
	 * -2 and "Waiting for Quotation" with 1, so both must keep the same length and order.
	 */
	private final List<String> catalogs = Arrays.asList("All", "Waiting for Quotation", "Waiting for Approval",  "Have Expired", "Not Approval",  "Have Canceled");
	private final List<Integer> status = Arrays.asList(-2, 1, -1, 5, 0, 4);
	@Override
	protected void initInfo() {
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.buy_demand_manage_activity);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("Manage Buying Leads");
		//****************************滑动条********************************************
		tabLayout = (DslTabLayout)findViewById(R.id.tabLayout);
		viewpager = (ViewPager2)findViewById(R.id.viewpager);
		// A sensitivity of 3 triples the drag distance needed before the pager starts a page
		// swipe.
		reduceDragSensitivity(viewpager, 3);
		ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);

		List<Fragment> fragments = new ArrayList<>();

		for (int i = 0; i< catalogs.size(); i++){
			String catalogs_i = catalogs.get(i);
			int		status_i  = status.get(i);
			//****************** Tablayout btn加载 ******************
			View view = layoutInflater.inflate(R.layout.item_home_tablayout, null);
			AppCompatTextView tv = view.findViewById(R.id.tv);

			tv.setText(catalogs_i);
			tabLayout.addView(view);
			//****************** ViewPager2 页面加载 *****************
			fragments.add(BuyDemandManageListFragment.newInstance(catalogs_i, status_i)) ;
		}
		// The limit equals the tab count (6), keeping every list page alive while the user moves
		// between tabs.
		viewpager.setOffscreenPageLimit(catalogs.size());//条目个数
		viewpager.setAdapter(new FragmentStateAdapter(this){

			@NonNull
			@Override
			public Fragment createFragment(int position) {
				// The same prebuilt instance is returned for a position rather than a new fragment
				// being created.
				return fragments.get(position);
			}

			@Override
			public int getItemCount() {
				return fragments.size();
			}
		});

	}

	// Multiplies the inner RecyclerView's touch slop so horizontal swipes need a longer drag
	private void reduceDragSensitivity(ViewPager2 viewpager, int sensitivity) {
		Field mRecyclerViewField = null;
		try {
			// ViewPager2 does not expose its inner RecyclerView, so the private mRecyclerView
			// field is read, and then RecyclerView's private mTouchSlop is read and scaled, e.g. a
			// slop of 8 px times 3 becomes 24 px.
			mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
			mRecyclerViewField.setAccessible(true);
			RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewpager);
			Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
			mTouchSlopField.setAccessible(true);
			int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
			// int型
			mTouchSlopField.set(mRecyclerView, mTouchSlop * sensitivity);
		} catch (NoSuchFieldException e) {
			// If either field cannot be found or accessed, the stack trace is printed and the
			// pager keeps its default slop; nothing else is affected.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
	}
}
