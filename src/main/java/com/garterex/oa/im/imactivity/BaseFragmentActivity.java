package com.garterex.oa.im.imactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.oa.ui.view.TabInfo;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of tabs (layout activity_base_fragment): a top bar the subclass sets up in initTopView,
 * a row of tab titles and a pager of the tab fragments.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

	private final List<TabInfo> tabs = new ArrayList<TabInfo>();
	private ViewPager pager;
	private LinearLayout tabStrip;

	/**
	 * Adds the tabs.
	 *
	 * @return the index of the tab shown first
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	/** Sets up the top bar (ids topbar_icon, topbar_name, topbar_menu, title_product_activity). */
	protected abstract void initTopView(BaseFragmentActivity activity);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		tabStrip = (LinearLayout) findViewById(R.id.base_fragment_tabs);
		pager = (ViewPager) findViewById(R.id.base_fragment_pager);
		int current = supplyTabs(tabs);
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			TextView title = new TextView(this);
			title.setText(tabs.get(i).getName());
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 24, 0, 24);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabStrip.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The tabs are LazyFragments, which load when the pager marks them visible to the user.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
			@Override
			public Fragment getItem(int position) {
				FragmentManager manager = getSupportFragmentManager();
				return manager.getFragmentFactory().instantiate(getClassLoader(), tabs.get(position).getFragmentClass().getName());
			}

			@Override
			public int getCount() {
				return tabs.size();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markTab(position);
			}
		});
		int first = Math.max(0, Math.min(current, tabs.size() - 1));
		pager.setCurrentItem(first);
		markTab(first);
		initTopView(this);
	}

	private void markTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? Color.rgb(3, 123, 255) : Color.DKGRAY);
		}
	}
}
