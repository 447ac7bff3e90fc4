/*
 * Lets the user pick a goods category in three levels and hand the chosen leaf on. The first level
 * is the activity's own list, loaded through the presenter with parent id 0. Second and third
 * levels live in PopupWindows anchored to the right: the second popup leaves a 40dp strip of the
 * first list visible and the third leaves 120dp. Second-level data is requested from the presenter
 * by the clicked first-level id, while third-level data comes straight from the clicked
 * second-level bean's children. One GestureDetector is shared by both popups; a right fling, a tap
 * on an exposed strip, or Back closes the topmost level and clears its highlight. Clicking a leaf
 * builds a CategoryIntegrationBeen with the breadcrumb path and, depending on launch extras,
 * returns to the publish flow, opens GoodListActivity, or sets a result and finishes.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.CategoryFristAdapter;
import com.garterex.toafrica.adapter.CategorySecondAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ThridCategoryAdapter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CategoryOtherChildrenBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.CategoryPresenter;
import com.garterex.toafrica.view.ICategoryView;

public class CategoryActivity extends BaseActivity<CategoryPresenter> implements
		ICategoryView, View.OnClickListener {

	private ListView fristCategory;

	/**
	 * Sits inside secondView and the second popup, not in the activity layout, so its adapter
	 * arrives later through setOtherListAdapter.
	 */
	private ListView secondCategory;

	private ListView thridCategory;

	/**
	 * Breadcrumb built by appending each clicked level's English name plus " > ". It is cut back
	 * to the chosen level whenever a first or second level item is picked again.
	 */
	private StringBuilder sb = new StringBuilder();

	/**
	 * Length of sb right after the first-level segment, e.g. "Apparel > " gives 10; a second-level
	 * click truncates back to this before appending.
	 */
	private int fristPathLength;

	private PopupWindow secondPopWindow;

	private PopupWindow thridPopWindow;

	private View secondView;

	private View thridView;

	/**
	 * Fed by the touch listeners of both popup lists and both popup content views, so fling and
	 * tap handling is the same at either level.
	 */
	private GestureDetector gd;

	/**
	 * Only consulted when TAG_PUBLISH_PRODUCT is null; when true a leaf click returns a result
	 * instead of opening the goods list.
	 */
	private boolean isJustGetCategoryInfo = false;

	public static final String BUNDLE_KEY_CATEGORY_DATA = "bundle_key_category_data";

	public static final String BUNDLE_KEY_ISJUSTGETCATEGORY = "bundle_key_is_just_get_category_info";

	public static final int REQUEST_CODE_FOR_CATEGORY_BEAN = 474;

	public static final int RESULT_CODE_FOR_CATEGORY_BEAN = 1475;

	private RelativeLayout titleRootView;

	/**
	 * Non-null means the screen was opened from the publish flow; this also gates bootModeActivity
	 * and the extra result in toBootModeActivityResult.
	 */
	private String TAG_PUBLISH_PRODUCT;

	private ThridCategoryAdapter thridAdapter;

	@Override
	protected void initInfo() {
		isJustGetCategoryInfo = getIntent().getBooleanExtra(
				BUNDLE_KEY_ISJUSTGETCATEGORY, false);
		TAG_PUBLISH_PRODUCT = getIntent().getStringExtra(
				"TAG_PUBLISH_PRODUCT");
		// bootModeActivity is only read from the intent in publish mode, so in the other modes it
		// keeps whatever the base class holds.
		if (TAG_PUBLISH_PRODUCT != (null)) {
			bootModeActivity = getIntent().getStringExtra(
					"BootModeActivityKey");
		}
	}

	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();

		// been is assigned only on a leaf click, so no categoryBeen is returned if the user leaves
		// without choosing.
		if (TAG_PUBLISH_PRODUCT != null && been != null) {
			Intent intent1 = getIntent();
			intent1.putExtra("categoryBeen", been);
			// Passes the launching intent itself back with the chosen bean added under
			// "categoryBeen".
			CategoryActivity.this.setResult(8987, intent1);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.category_display_page_activity);
		initTitleView();
		fristCategory = (ListView) findViewById(R.id.lv_category_frist);
		// The activity handles its own list's clicks in onItemClick, which dispatches on the
		// parent's id; the popup lists use the inner listener classes instead.
		fristCategory.setOnItemClickListener(this);
		/** 手势动作 */
		initGestureDetector();
		/** 初始化二级目录 */
		initSecondCategory();
	}

	/**
	 * 手势动作监听
	 */
	private void initGestureDetector() {
		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				/** 右滑动 */
				if (e2.getRawX() - e1.getRawX() >= 30.0F) {
					// A rightward fling of at least 30 raw pixels closes only one level, the third
					// if it is showing and otherwise the second; e.g. 100 to 135 is 35 and
					// qualifies.
					if (thridPopWindow != null && thridPopWindow.isShowing()) {
						thridPopWindow.dismiss();
					} else {
						if (secondPopWindow != null
								&& secondPopWindow.isShowing()) {
							secondPopWindow.dismiss();
						}
					}
					// Any qualifying fling is reported as consumed, even when no popup was open.
					return true;
				} else {
					return false;
				}

			}

			// Taps between 40dp and 120dp hit the visible strip of the second list beside the
			// third popup; taps under 40dp hit the first list's strip beside the second popup.
			@Override
			public boolean onDown(MotionEvent e) {
				/** 根据手势动作恢复原来的选中状态 */
				if (e.getRawX() > UIUtils
						.dip2px(40.0F)
						&& e.getRawX() < UIUtils
								.dip2px(120.0F)) {
					if (thridPopWindow != null && thridPopWindow.isShowing()) {
						thridPopWindow.setFocusable(false);
						thridPopWindow.dismiss();
						// Passing -1 matches no row, so the second-level highlight is cleared once
						// its child level is gone.
						invalidateSecondAdapter(-1);
						return true;
					}
				}
				if (e.getRawX() < UIUtils
						.dip2px(40.0F)) {
					if (secondPopWindow != null && secondPopWindow.isShowing()) {
						secondPopWindow.setFocusable(false);
						secondPopWindow.dismiss();
						// Closing the second level also closes a third level above it, so no third
						// popup stays open over the first list.
						if (thridPopWindow != null
								&& thridPopWindow.isShowing()) {
							thridPopWindow.setFocusable(false);
							thridPopWindow.dismiss();
						}
						invalidateFristAdapter(-1);
						return true;
					}
				}
				// Any other press falls back to the default listener, so the list touch listeners
				// that return gd's result do not consume it and scrolling and clicks still work.
				return super.onDown(e);
			}

		});
	}

	@Override
	protected void initTitleView() {
		ImageView iv_titleBack = (ImageView) findViewById(R.id.iv_title_back);
		iv_titleBack.setOnClickListener(this);
		TextView tv_titleName = (TextView) findViewById(R.id.tv_title_name);
		tv_titleName.setText(getResources().getString(
				R.string.buy_list_goods_categories));
		titleRootView = (RelativeLayout) findViewById(R.id.include1);
	}

	@Override
	protected void initData() {
		// getParentID returns 0, so this requests the top level; the adapter comes back through
		// setListAdapter.
		presenter = new CategoryPresenter(this, layoutInflater);
		presenter.obtainData("First", getParentID());
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		fristCategory.setAdapter(baseAdapter);
		// The progress dialog shown for the load is closed once the adapter is attached.
		presenter.dismissProgressDialog();
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
		secondCategory.setAdapter(baseAdapter);
		presenter.dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The base class handler runs first, before this class's own dispatch on the parent id.
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.lv_category_frist:
			// Highlights the tapped first-level row and returns its adapter so the bean can be
			// read from listData at the same position.
			CategoryFristAdapter adapter = invalidateFristAdapter(position);
			DemandCategoryBean been = (DemandCategoryBean) adapter.listData
					.get(position);
			/** 得到Id 回传二次拉去数据 */
			int categoryId = been.getId();
			/** 取出了相关的名称 */
			sb.setLength(0);
			sb.append(been.getCategoryNameEn() + " > ");
			// Setting the length to zero and appending restarts the path, e.g. "Apparel > " with
			// fristPathLength 10.
			fristPathLength = sb.length();
			// The presenter request is issued here and the second popup is shown at once; its list
			// fills when setOtherListAdapter is called.
			showSecondCategory(categoryId);
			break;
		default:
			break;
		}
	}

	/**
	 * 使得已经点击选中的一级列表扭亮,其他的则显示正常
	 */
	private CategoryFristAdapter invalidateFristAdapter(int position) {
		CategoryFristAdapter adapter = (CategoryFristAdapter) fristCategory
				.getAdapter();
		// A position of -1 highlights no row; notifyDataSetInvalidated makes the list rebind so
		// the new highlight shows.
		adapter.setPosition(position);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	/**
	 * 初始化第三级列表
	 */
	private void initThirdCategory(DemandCategoryBean thirdBeen) {
		// Builds a fresh view, adapter and popup on every second-level click and replaces the
		// previous thridPopWindow reference.
		thridView = layoutInflater.inflate(
				R.layout.category_thrid_list_listview, null);
		thridCategory = (ListView) thridView
				.findViewById(R.id.lv_category_thrid);
		// No network request at this level: the rows are the clicked second-level bean's children.
		thridAdapter = new ThridCategoryAdapter(
				layoutInflater, thirdBeen.getChildren());
		thridCategory.setAdapter(thridAdapter);

		thridCategory.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets ordinary list scrolling and clicks through
				// whenever the gesture is not handled.
				return gd.onTouchEvent(event);
			}
		});
		thridCategory.setOnItemClickListener(new thridItemClickListener());
		thridCategory.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/** 设置按键事件为系统的返回键 */
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					onBackPressed();
					if (thridPopWindow != null && thridPopWindow.isShowing()) {
						thridPopWindow.dismiss();
						invalidateSecondAdapter(-1);
					}
				}
				// Never consumes the key, so default handling still runs.
				return false;
			}
		});
		/** 初始化PopWindow */
		thridPopWindow = new PopupWindow(thridView, screenWidth
				- UIUtils.dip2px(120.0F),
				screenHeight - UIUtils
						.dip2px(48.0F)
						- statusBarHeight);
		// The popup was sized just above as screen width minus 120dp, matching the onDown strip,
		// and screen height minus the 48dp title bar and the status bar.
		thridPopWindow.setAnimationStyle(R.style.second_category_animation);
		/** 设置popwindow是否可点击 */
		thridPopWindow.setOutsideTouchable(true);
		thridPopWindow.update();
		/** 设置 popwindow中View的可触性 */
		thridPopWindow.setTouchable(true);
		/** listener for touch listener */
		thridPopWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Content-view touches are always consumed after the detector sees them.
						gd.onTouchEvent(event);
						return true;
					}
				});
	}

	/**
	 * 显示第三级列表
	 */
	private void showThridCategory() {
		/** 设置按键事件为系统的返回键 */
		thridPopWindow.setFocusable(true);
		// Focusable is set first so the popup's list receives the Back key that its OnKeyListener
		// handles.
		if (!thridPopWindow.isShowing()) {
			/** 进行显示popwindow */
			thridPopWindow.showAtLocation(thridView, Gravity.RIGHT, 0,
					screenHeight - UIUtils.dip2px(48)
							- statusBarHeight);
		}
	}

	/**
	 * 初始化第二级列表
	 */
	private void initSecondCategory() {
		// Called once from initView; the popup exists from the start and is only shown and hidden
		// afterwards.
		secondView = layoutInflater.inflate(
				R.layout.category_second_list_listview, null);
		secondCategory = (ListView) secondView
				.findViewById(R.id.lv_category_second);
		secondCategory.setOnItemClickListener(new secondItemClickListener());
		secondCategory.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});
		secondCategory.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/** 设置按键事件为系统的返回键 */
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back pressed while the third level is open is left alone here so that only
					// the topmost level closes.
					if (thridPopWindow != null && thridPopWindow.isShowing()) {
						return false;
					} else {
						if (secondPopWindow != null
								&& secondPopWindow.isShowing()) {
							secondPopWindow.dismiss();
							invalidateFristAdapter(-1);
						}
					}
				}
				return false;
			}
		});
		/** 初始化PopWindow */
		secondPopWindow = new PopupWindow(secondView, screenWidth
				- UIUtils.dip2px(40.0F),
				screenHeight - UIUtils
						.dip2px(48.0F)
						- statusBarHeight);
		// The width leaves 40dp of the first list exposed, the range onDown treats as a tap on the
		// first level.
		secondPopWindow.setAnimationStyle(R.style.second_category_animation);
		/** 设置popwindow是否可点击 */
		secondPopWindow.setOutsideTouchable(true);
		secondPopWindow.update();
		/** 设置 popwindow中View的可触性 */
		secondPopWindow.setTouchable(true);
		/** listener for touch listener */
		secondPopWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						gd.onTouchEvent(event);
						return true;
					}
				});
	}

	/**
	 * 展示第二级列表
	 */
	private void showSecondCategory(int demandId) {
		/** 设置按键事件为系统的返回键 */
		secondPopWindow.setFocusable(true);
		// Requests the children for demandId; a row tapped again re-requests and keeps an already
		// showing popup open.
		presenter.getOtherDirectory("Other", demandId);
		if (!secondPopWindow.isShowing()) {
			/** 进行显示popwindow */
			secondPopWindow.showAtLocation(secondView, Gravity.RIGHT, 0,
					screenHeight - UIUtils.dip2px(48)
							- statusBarHeight);
		}
	}

	@Override
	public void onBackPressed() {
		// Back unwinds one level per press: third popup, then second popup, then the activity
		// itself.
		if (thridPopWindow != null && thridPopWindow.isShowing()) {
			thridPopWindow.dismiss();
			invalidateSecondAdapter(-1);
		} else {
			if (secondPopWindow != null && secondPopWindow.isShowing()) {
				secondPopWindow.dismiss();
				invalidateFristAdapter(-1);
			} else {
				super.onBackPressed();
				// The popup references are dropped only after the base class has handled leaving
				// the screen.
				if (thridPopWindow != null) {
					thridPopWindow = null;
				}
				if (secondPopWindow != null) {
					secondPopWindow = null;
				}
			}
		}
	}

	/**
	 * 使得已经点击选中的二级列表扭亮,其他的则显示正常
	 */
	private CategorySecondAdapter invalidateSecondAdapter(int position) {
		CategorySecondAdapter adapter = (CategorySecondAdapter) secondCategory
				.getAdapter();
		// Same highlight mechanism as the first level: -1 clears it, and the list is invalidated
		// so it redraws.
		adapter.setPosition(position);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	@Override
	public int getParentID() {
		// 0 is the parent id of the first-level request in initData.
		return 0;
	}

	/**
	 * Interface callbacks that this screen does not use are left empty.
	 */
	@Override
	public void loginResult(Object resultBean) {

	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter, int top) {

	}

	// 最后点击的得到的实体类
	private CategoryIntegrationBeen been;

	/**
	 * 第二级目录列表点击监听事件
	 */
	public class secondItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Highlights the tapped second-level row and reads its bean from the same adapter.
			CategorySecondAdapter adapter = invalidateSecondAdapter(position);
			DemandCategoryBean been = (DemandCategoryBean) adapter.listData
					.get(position);
			/** 取出了相关的名称 */
			sb.setLength(fristPathLength);
			sb.append(been.getCategoryNameEn() + " > ");
			// The third level is built from this bean's children and shown immediately.
			initThirdCategory(been);
			showThridCategory();
		}
	}

	/**
	 * 第三级目录列表点击监听事件
	 */
	public class thridItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ThridCategoryAdapter adapter = (ThridCategoryAdapter) thridCategory
					.getAdapter();
			CategoryOtherChildrenBean thridCategoryBean = (CategoryOtherChildrenBean) adapter.listData
					.get(position);
			// The leaf name is appended without a separator, giving a full path such as "Apparel >
			// Men > Shirts".
			sb.append(thridCategoryBean.getCategoryNameEn());

			Bundle bundle = new Bundle();

			been = new CategoryIntegrationBeen();
			been.setCartName(thridCategoryBean.getCategoryNameEn());
			been.setId(thridCategoryBean.getId());
			been.setCategoryPath(sb.toString());
			// 如果是发布产品时点进来的，点击后回到原界面，并设置返回类别的值
			if (TAG_PUBLISH_PRODUCT != null) {
				// In publish mode been is already set, so toBootModeActivityResult finds it
				// non-null.
				titleBack();
			} else if (!isJustGetCategoryInfo) {
				Intent intent = new Intent(CategoryActivity.this,
						GoodListActivity.class);
				bundle.putParcelable("categoryBean", been);
				// request_key 1 is passed with the bean to GoodListActivity.
				bundle.putInt("request_key", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				activityStack.remove(this);
				CategoryActivity.this.finish();
			} else {
				// Result mode for callers using startActivityForResult: the bean goes back under
				// BUNDLE_KEY_CATEGORY_DATA with RESULT_CODE_FOR_CATEGORY_BEAN.
				Intent intent = new Intent();
				intent.putExtra(BUNDLE_KEY_CATEGORY_DATA, been);
				CategoryActivity.this.setResult(RESULT_CODE_FOR_CATEGORY_BEAN,
						intent);
				activityStack.remove(this);
				CategoryActivity.this.finish();
			}
		}
	}
}
