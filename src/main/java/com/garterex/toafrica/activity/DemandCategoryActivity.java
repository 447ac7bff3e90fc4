/*
 * Shows the third-level demand categories for the user to pick one, with a placeholder first row
 * whose id is -1 meaning "none chosen". In edit mode the incoming category is preselected and
 * confirm returns it as an OK result. In new mode confirm opens BuyDemandActivity with it and
 * closes this screen. Row taps update currentCategoryBean and the adapter's highlighted id. Back
 * and the title back button cancel.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DemandCategoryAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.DemandCateforyPresenter;
import com.garterex.toafrica.view.IDemandCategoryView;

import java.util.List;
import java.util.Map;

public class DemandCategoryActivity extends
		BaseActivity<DemandCateforyPresenter> implements
		IDemandCategoryView, View.OnClickListener {
	private static final String TAG = "DemandCategoryActivity";
	// 传入的当前选中的请求分类，也是对外传出的对象
	private DemandCategoryBean currentCategoryBean;
	// 发布新采购
	public static final int MODE_TO_NEW_BUY_LEADS_LIST = 0;
	// 修改采购，返回上一界面
	public static final int MODE_TO_BACK_BUY_LEADS_LIST = 1;
	/**
	 * 区分当前界面的两种方式，
	 * {@link DemandCategoryActivity#MODE_TO_NEW_BUY_LEADS_LIST} 发布新采购
	 * {@link DemandCategoryActivity#MODE_TO_BACK_BUY_LEADS_LIST} 修改采购
	 */
	private int mode;
	public static final String MODE = "mode";
	// 一级分类
	private List<DemandCategoryBean> level1Categories;
	// 二级分类
	private List<DemandCategoryBean> level2Categories;
	// 三级分类
	private List<DemandCategoryBean> level3Categories;

	/**
	 * Keys of the map handed to updateCategoryData; only the third-level list is displayed.
	 */
	public static final String CATEGORY_LEVEL_1 = "category_level_1";
	public static final String CATEGORY_LEVEL_2 = "category_level_2";
	public static final String CATEGORY_LEVEL_3 = "category_level_3";

	private DemandCategoryAdapter adapter;
	private ImageView iv_allCategory;
	private ListView lv_category;
	private ImageView iv_back;
	private CheckBox cb_confirm;

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initInfo() {
		// The placeholder's id of -1 equals the id of the default row added later, so that row
		// starts highlighted when nothing was passed in.
		if (currentCategoryBean == null) {
			currentCategoryBean = new DemandCategoryBean();
			currentCategoryBean.setId(-1);
		}
		Bundle bundle = getIntent().getExtras();
		// The bundle must exist. getInt returns 0 when the key is missing, which selects the
		// new-purchase mode.
		mode = bundle.getInt(MODE);
		/**
		 * BuyDemandActivity传入，判断当前选中的分类，
		 * {@link DemandCategoryActivity#MODE_TO_NEW_BUY_LEADS_LIST} 发布新采购
		 * {@link DemandCategoryActivity#MODE_TO_BACK_BUY_LEADS_LIST} 修改采购
		 */
		if (mode == MODE_TO_BACK_BUY_LEADS_LIST) {
			DemandCategoryBean catagoryDetailBean = (DemandCategoryBean) bundle
					.getParcelable("com.garterex.toafrica.activity.request_category_key");
			// If edit mode arrives without a category, the id -1 placeholder is kept.
			if (catagoryDetailBean != null) {
				this.currentCategoryBean = catagoryDetailBean;
				Log.d(TAG, "==dfsdf===> " + currentCategoryBean.toString());
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.demand_category);

		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		// The title's check box serves as the confirm button; its click goes to onClick, not to a
		// checked state.
		cb_confirm = (CheckBox) findViewById(R.id.cb_title_right);
		cb_confirm.setText(R.string.demand_detail_category_confirm);
		cb_confirm.setTextColor(getResources().getColor(R.color.text_background_color));
		cb_confirm.setOnClickListener(this);

		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.demand_category_title);

		lv_category = (ListView) findViewById(R.id.lv_category);
		// The activity receives item clicks itself; onItemClick below overrides the handler it
		// inherits.
		lv_category.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		presenter = new DemandCateforyPresenter(this, layoutInflater);
		presenter.initCategoryData();
	}

	/**
	 * 展示买家请求的详细分类
	 */
	@Override
	public void updateCategoryData(Map<String, List<DemandCategoryBean>> map) {
		// The level-one and level-two lists are stored but not displayed. The level-three list
		// must be non-null and modifiable, because a row is inserted into it.
		level1Categories = map.get(CATEGORY_LEVEL_1);
		level2Categories = map.get(CATEGORY_LEVEL_2);
		level3Categories = map.get(CATEGORY_LEVEL_3);
		// 在首位添加空项，用于未选择相应分类的item，
		DemandCategoryBean defaultBean = new DemandCategoryBean();
		defaultBean.setCategoryNameEn(StringUtils.getResourceString(R.string.demand_category_type));
		defaultBean.setId(-1);
		// The default row goes in at index 0 and shifts the loaded categories down by one. List
		// positions therefore map straight onto level3Categories indices in onItemClick.
		level3Categories.add(0, defaultBean);
		adapter = new DemandCategoryAdapter(layoutInflater, level3Categories,
				currentCategoryBean.getId());
		lv_category.setAdapter(adapter);
	}
	/**
	 * 公开调用方法，用于刷新选中分类的显示
	 * 
	 * @param currentId
	 */
	public void notifyCatagoryData(int currentId) {
		adapter.setCurrentId(currentId);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_title_right:// 确定
			// A mode value other than the two constants closes the screen without setting a
			// result.
			switch (mode) {
			// 新采购
			case MODE_TO_NEW_BUY_LEADS_LIST:
				newToDemandListActivity();
				break;
			// 返回请求列表，传递选择的category对象，对象可空
			case MODE_TO_BACK_BUY_LEADS_LIST:
				backToDemandListActivity();
				break;
			default:
				finish();
				break;
			}
			break;
		case R.id.iv_title_back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// 三级分类
		currentCategoryBean = level3Categories.get(position);
		notifyCatagoryData(currentCategoryBean.getId());
	}

	/**
	 * new buylead , to BuyDemandActivity
	 */
	private void newToDemandListActivity() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.garterex.toafrica.activity.request_category_key",
				currentCategoryBean);
		// Passes the literal 1 under BuyDemandActivity's mode key.
		bundle.putInt(BuyDemandActivity.MODE,
				1);
		Intent intent = new Intent(DemandCategoryActivity.this, BuyDemandActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing after startActivity takes this picker off the back stack.
		finish();
	}

	/**
	 * back BuyDemandActivity, to BuyDemandActivity
	 */
	private void backToDemandListActivity() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.garterex.toafrica.activity.request_category_key",
				currentCategoryBean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The returned bean can be the id -1 default, so the receiver has to handle "no category".
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
