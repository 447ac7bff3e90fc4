/*
 * Builds a step-by-step form. Subclasses fill sequence in addFragmentToList, and that list feeds
 * both the ViewPager adapter and the StepPagerStrip. Page changes update the strip and the bottom
 * bar, strip taps move the pager, and Next either advances or, on the last page, calls submitData.
 * The adapter holds a cut-off page, the first required but incomplete fragment, where Next is
 * disabled; updateActivityState recomputes it and refreshes the pager and buttons.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.WizardViewPagerAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.StepPagerStrip;
import com.garterex.toafrica.view.IBaseWizardPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个基础的功能的完整是这样的：
 * 1，有一个总计的viewpager 数据，所有的数据统一调用。
 * 2，有线性分头的功能，来跟上总的viewpager 数据的切换
 * 3，调用对应的viewpager 数据后，在添加对应的return的fragment。
 */
public abstract class BaseWizardPagerActivity<P extends BasePresenter<?,?,?>> extends BaseActivity<BasePresenter<?,?,?>> implements IBaseWizardPagerView,StepPagerStrip.OnPageSelectedListener, View.OnClickListener {

	//基础标题
	protected ImageView iv_title_back;
	protected TextView tv_title_name;
	//基础底部
	protected StepPagerStrip stepPagerStrip;
	protected Button bt_previous;
	protected Button bt_next;

	protected ViewPager viewPager;
	protected WizardViewPagerAdapter wizardViewPagerAdapter;
	// 固定的存储的viewpager 切换 数组
	protected List<BaseFragment> sequence;

	@Override
	protected void initTitleView() {
		iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.step_pager_strip_home);
		initTitleView();
		// 步骤
		stepPagerStrip = (StepPagerStrip)findViewById(R.id.strip);
		// 滑动式View
		viewPager = (ViewPager) findViewById(R.id.pager);
		// 上一步按钮
		bt_previous = (Button) findViewById(R.id.bt_previous);
		// 下一步按钮
		bt_next = (Button) findViewById(R.id.bt_next);

		sequence = new ArrayList<BaseFragment>();

		// Must run before the adapter is built, since the adapter takes sequence and its size sets
		// the page count.
		addFragmentToList();
		
		wizardViewPagerAdapter = new WizardViewPagerAdapter(getSupportFragmentManager(), sequence);
		viewPager.setAdapter(wizardViewPagerAdapter);
		stepPagerStrip.setOnPageSelectedListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
											  @Override
											  public void onPageSelected(int position) {
												  stepPagerStrip.setCurrentPage(position);		// 更新步骤条颜色
												  updateBottomBar();
											  }
										  });

		bt_previous.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		// The cut-off is computed before the first updateBottomBar, so Next already starts
		// disabled when the first step is required and incomplete.
		recalculateCutOffPage();
		// 放入“总共”步
		stepPagerStrip.setPageCount(sequence.size());
		wizardViewPagerAdapter.notifyDataSetChanged();
		updateBottomBar();
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Guards against a presenter that was never created.
		if(presenter!=null){
			presenter.shutdownMonitorFragment();
		}
	}

	/**
	 * 根据你的需求添加你所需的wizard 的 viewpager 的切换
	 */
	protected abstract void addFragmentToList();

	protected abstract void submitData();

	public void updateActivityState() {
		recalculateCutOffPage();
		wizardViewPagerAdapter.notifyDataSetChanged();
		updateBottomBar();
	}

	/**
	 * 点击步骤条时切换到对应的页面
	 */
	@Override
	public void onPageStripSelected(int position) {
		// Clamps taps past the end to the last page, e.g. 5 pages and position 7 gives 4;
		// setCurrentItem is skipped when already there.
		position = Math.min(wizardViewPagerAdapter.getCount() - 1, position);
		if (viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position);
		}
	}
	/**
	 * 执行按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				this.titleBack();
				break;
			case R.id.bt_previous:
				// The button is invisible on the first page, so this normally moves back from page
				// 1 or later.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				break;
			case R.id.bt_next:
				int position = viewPager.getCurrentItem();
				// On the last page Next submits instead of moving.
				if (position == sequence.size() - 1) {
					submitData();
				} else {
					viewPager.setCurrentItem(position + 1);
				}
				break;
		}
	}


	/**
	 * 计算截止页：第一个必填但未完成的 Fragment 的位置，没有则为最后一页。
	 * 截止页有变化时返回 true。
	 *
	 * @return
	 */
	public boolean recalculateCutOffPage() {
		WizardViewPagerAdapter localSectionsDemoPageAdapter = this.wizardViewPagerAdapter;
		boolean localEvent = false;
		// Example: with four pages where page 2 is required and incomplete, the result is 2; with
		// none such, it is 3. It returns true only when this differs from the adapter's stored
		// value.
		int cutOffPage = sequence.size() - 1;
		for (int i = 0; i < sequence.size(); i++) {
			BaseFragment localPage = sequence.get(i);
			if ((localPage.isRequired()) && (!localPage.isCompleted())) {
				cutOffPage = i;
				break;
			}
		}
		if (localSectionsDemoPageAdapter.getCutOffPage() != cutOffPage) {
			localEvent = true;
			localSectionsDemoPageAdapter.setCutOffPage(cutOffPage);
		}
		return localEvent;
	}

	/**
	 * 根据当前步骤更新底部按钮
	 * 到达截止步骤时不能继续前进
	 */
	protected void updateBottomBar() {
		int whichPage = viewPager.getCurrentItem();
		if (whichPage == sequence.size() - 1) {
			bt_next.setText(R.string.applu_bottom_finish);
			bt_next.setBackgroundResource(R.color.base_theme_dark);
		} else {
			bt_next.setText(R.string.applu_bottom_continue);
			bt_next.setBackgroundResource(R.drawable.selector_step_pager_bt_bg);

			// Next is disabled exactly on the cut-off page: with cut-off 2 it is off on page 2 and
			// on for page 1.
			bt_next.setEnabled(whichPage != this.wizardViewPagerAdapter.getCutOffPage());
		}

		bt_previous.setVisibility(whichPage <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 查看Fragment当前是否已经被填充过了
	 * @return
	 */
	public boolean isFragmentCompleted(){
		int whichPage = viewPager.getCurrentItem();
		// Checks only the fragment on the page currently shown.
		BaseFragment localPage = sequence.get(whichPage);
		if(localPage.isCompleted()){
			return true;
		}else {
			return false;
		}
	}
}
