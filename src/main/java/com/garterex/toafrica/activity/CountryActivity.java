/*
 * Lets the user pick countries from a searchable list, one at a time or several, and hands the
 * choice back to the calling screen. The list comes from the presenter, or straight from a
 * "logistics_trans" string array when the intent carries one. Taps fill selectedCountryBean and
 * check-box changes fill selectedCountries. toBootModeActivityResult puts one of these under
 * "resultKey" with result code 9998. Typing in the search box narrows the adapter's listData. The
 * letter side bar scrolls to a section and is hidden while the root layout is shrunk.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.CountryListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.view.ClearEditText;
import com.garterex.toafrica.framework.view.SideBar;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.presenter.CountryPresenter;
import com.garterex.toafrica.view.ICountryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryActivity extends BaseActivity<CountryPresenter> implements ICountryView, AdapterView.OnItemClickListener,
		View.OnClickListener, SideBar.OnTouchingLetterChangedListener,
		ViewTreeObserver.OnGlobalLayoutListener, CountryListAdapter.OnItemCheckListener {

	private static final String TAG = "CountryActivity";
	/**
	 * 单选模式
	 */
	public static final int MODE_SELECTE_SINGLE = 0;
	/**
	 * 多选模式
	 */
	public static final int MODE_SELECTE_MULTI = 1;

	/**
	 * key - 多选
	 */
	public static final String EXTRAS_MODE_SELECT = "mode_select";
	/**
	 * key - 选择的国家
	 */
	public static final String EXTRAS_COUNTRY_SELECTED = "country_select";
	/**
	 * 判断是否有初始化list集合选中
	 */
	public static final String EXTRAS_INIT_SELECTED = "init_selected";
	/**
	 * 初始化的一个list 选中集合
	 */
	public static final String EXTRAS_INIT_SELECTED_LIST = "init_selected_list";

	private MyBaseAdapter adapter;

	private int countryID;

	private ListView lv_country;
	private SideBar sideBar;
	private ClearEditText clearEditText;
	private ImageView iv_title_back;
	private ImageView iv_title_right;
	private TextView tv_title_name;
	
	private int checkedItem = -1;
	/**
	 * 底部确认
	 */
	private RelativeLayout rl_apply;
	private TextView tv_apply;
	/**
	 * Set by onItemClick and read by the title-right handler and by toBootModeActivityResult; it
	 * stays null until a row is tapped.
	 */
	CountryBean selectedCountryBean = null;
	private int selectMode = MODE_SELECTE_SINGLE;
	
	/**
	 * 选择的国家集合，单选适合，多选适合
	 */
	ArrayList<CountryBean> selectedCountries = new ArrayList<CountryBean>();

	@Override
	protected void initInfo() {
		// When the "logistics_trans" array is present, logisticList becomes a fixed-size list view
		// over it, which switches initData and filterData to their logistics behaviour.
		bootModeActivity = getIntent().getStringExtra(
				"BootModeActivityKey");
		logisticListArr = getIntent().getStringArrayExtra("logistics_trans");
		if(logisticListArr != null) {
			logisticList = Arrays.asList(logisticListArr);
		}
	}
	
	private void initInfo2() {
		// The intent must carry extras, since getExtras() is dereferenced directly; a missing mode
		// falls back to single selection.
		selectMode = getIntent().getExtras().getInt(EXTRAS_MODE_SELECT, MODE_SELECTE_SINGLE);
		selectedCountries = getIntent().getParcelableArrayListExtra(EXTRAS_COUNTRY_SELECTED);
		// getParcelableArrayListExtra gives null when the key is absent, so an empty list is put
		// in place to keep the later add and remove calls working.
		if(null == selectedCountries) {
			selectedCountries = new ArrayList<CountryBean>();
		}
		isInitSelection = getIntent().getExtras().getBoolean(EXTRAS_INIT_SELECTED, false);
		if(isInitSelection) {
			// Only read when the flag is true; its strings are compared with each bean's country
			// code in setListAdapter.
			initCountryList = getIntent().getExtras().getStringArrayList(EXTRAS_INIT_SELECTED_LIST);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.country);
		initInfo2();

		initTitleView();
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_country_root_view);
		// Each layout pass calls onGlobalLayout, which shows or hides the side bar from the height
		// of this root layout.
		mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				(ViewTreeObserver.OnGlobalLayoutListener) this);
		sideBar = (SideBar) findViewById(R.id.sidrbar_country);
		sideBar.setOnTouchingLetterChangedListener(this);

		TextView dialog = (TextView) findViewById(R.id.dialog_country);
		sideBar.setTextView(dialog);

		// 根据输入框输入值的改变来过滤搜索
		clearEditText = (ClearEditText) findViewById(R.id.filter_edit_country);
		clearEditText.addTextChangedListener(new MyTextWatcher());

		lv_country = (ListView) findViewById(R.id.lv_country);
		lv_country.setCacheColorHint(0);
		lv_country.setOnItemClickListener(this);
		
		rl_apply = (RelativeLayout) findViewById(R.id.rl_apply);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_apply.setOnClickListener(this);
		// The confirm bar appears only in multi mode; any other mode value leaves the bar as the
		// layout defines it.
		if(selectMode == MODE_SELECTE_SINGLE) {
			rl_apply.setVisibility(View.GONE);
		} else if(selectMode == MODE_SELECTE_MULTI) {
			rl_apply.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.country_title);
		iv_title_right.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		this.presenter = new CountryPresenter(this, layoutInflater);
		
		// With no logistics list the presenter loads the data. Otherwise the adapter is built here
		// from the code strings, and setListAdapter's preselection steps are not run by this path.
		if(logisticList == null) {
			this.presenter.obtainData(selectMode);
		} else {
			if(logisticList != null) {
				adapter = new CountryListAdapter(layoutInflater, logisticList, selectMode);
				lv_country.setAdapter(adapter);
			}
		}
	}

	// 是否初始化时有选中列表
	private boolean isInitSelection;
	// 初始化的选中列表，需要初始化界面时检索的列表
	private ArrayList<String> initCountryList;
	// 物流供应列表，仅需显示这里面的国家
	private List<String> logisticList;
	private String[] logisticListArr;
	/**
	 * 初始化选中列表
	 */
	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		// Keeps the adapter for later use, then marks rows as selected in two passes. The first
		// pass, in multi mode, matches incoming selectedCountries by id. The second pass matches
		// initCountryList by country code.
		adapter = baseAdapter;
		lv_country.setAdapter(baseAdapter);
		if(selectMode == MODE_SELECTE_MULTI && selectedCountries != null && selectedCountries.size() > 0) {
			initCountryCodeSelected();
		}
		if(isInitSelection) {
			// Each row stops at its first matching code. A matched row is marked and appended to
			// selectedCountries, so it is returned even if the user never touches it.
			for (CountryBean item : (List<CountryBean>) (List) adapter.listData) {
				for (String country : initCountryList) {
					if(item.getCountryCode().equals(country)) {
						item.setSelected(true);
						if(selectedCountries != null) {
							selectedCountries.add(item);
						}
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
			// Cleared so that any later setListAdapter call does not apply the initial codes
			// again.
			isInitSelection = false;
		}
	}
	private void initCountryCodeSelected() {
		// Compares every row with every selected bean by int id, so the cost grows with rows times
		// selections; break stops at the first match per row.
		for (CountryBean item : (List<CountryBean>) (List) adapter.listData) {
			for (CountryBean selectedItem : selectedCountries) {
				if(item.getId() == selectedItem.getId()) {
					item.setSelected(true);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Reads from the adapter currently on the list, so after filtering, position refers to the
		// filtered rows.
		selectedCountryBean = (CountryBean)((MyBaseAdapter)lv_country.getAdapter()).getItem(position);

		// Outside the normal boot mode, a single tap ends the screen through onBackPressed.
		if (!isBootModeNormal()) {
			onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.iv_title_right:
			// This button is hidden in initTitleView. If it is reached, a row must have been
			// tapped first, because selectedCountryBean is dereferenced three times. The code,
			// English name and id are then written through edit, and commit writes them before the
			// screen closes.
			edit.putString("country_code",
					selectedCountryBean.getCountryCode());
			edit.putString("country_name",
					selectedCountryBean.getRegionNameEn());
			edit.putInt("country_id",
					selectedCountryBean.getId());

			edit.commit();
			titleBack();
			break;
		case R.id.tv_apply:
			// Multi-select needs no extra work here, because onItemChecked has already kept
			// selectedCountries up to date.
			titleBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		Intent intent = getIntent();
		// Single mode returns the tapped bean, which may be null, and multi mode returns the whole
		// list. Both use the same key on the activity's own intent.
		if(selectMode == MODE_SELECTE_SINGLE) {
			intent.putExtra("resultKey", selectedCountryBean);
		} else if(selectMode == MODE_SELECTE_MULTI) {
			intent.putParcelableArrayListExtra("resultKey", selectedCountries);
		}
		setResult(9998, intent);
	}

	private class MyTextWatcher implements TextWatcher {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters on every keystroke, including deletions down to an empty box.
			filterData(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		CountryListAdapter adapter = (CountryListAdapter) lv_country.getAdapter();
		if (adapter != null && adapter.listData != null
				&& adapter.listData.size() > 0) {
			// Looks up the first row of the touched letter's section; -1 means no row starts with
			// it and the list is left where it is. An empty letter string would throw on
			// charAt(0).
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				lv_country.setSelection(position);
			}
		}
	}

	/**
	 * Filtering always starts from the presenter's full list. An empty query or a query with no
	 * matches shows the full list again, never an empty one. A logistics list is left as given,
	 * since the presenter loads no data then.
	 */
	public void filterData(String filterStr) {
		if (logisticList != null) {
			return;
		}
		List<CountryBean> filterDateList = new ArrayList<CountryBean>();
		CountryListAdapter logiAdater = (CountryListAdapter) lv_country.getAdapter();
		List<CountryBean> dataBeen = ((CountryPresenter) this.presenter).getDataBeen();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses the presenter's own list object rather than a copy.
			filterDateList = dataBeen;
		} else {
			filterDateList.clear();
			for (CountryBean name : dataBeen) {
				String namel = name.getRegionNameEn();
				// Because startsWith implies indexOf, only a prefix match counts, either as typed
				// or upper-cased. For example, "Ni" matches "Nigeria" as typed, and "n" matches
				// because "N" is a prefix. "ni" does not match, since neither "ni" nor "NI" is a
				// prefix.
				if ((namel.indexOf(filterStr) != -1 || namel
						.indexOf(filterStr.toUpperCase()) != -1)
						&& (namel.startsWith(filterStr) || namel
								.startsWith(filterStr.toUpperCase()))) {
					filterDateList.add(name);
				}
			}
		}
		if (filterDateList.size() == 0) {
			// listData is swapped directly on the adapter, and notifyDataSetChanged redraws it.
			logiAdater.listData = (List) dataBeen;
		} else {
			logiAdater.listData = (List) filterDateList;
		}
		logiAdater.notifyDataSetChanged();

	}

	private LinearLayout mLinearLayout;

	@Override
	public void onGlobalLayout() {
		// Root view height minus this layout's height, in pixels. For example, 1920 − 1100 = 820 >
		// 100 hides the bar, while 1920 − 1860 = 60 shows it.
		int heightDiff = mLinearLayout.getRootView().getHeight()
				- mLinearLayout.getHeight();
		if (heightDiff > 100) {
			sideBar.setVisibility(View.INVISIBLE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选中国家
	 * @param view
	 * @param position
	 * @param isChecked
	 */
	@Override
	public void onItemChecked(View view, int position, boolean isChecked) {
		// The row comes from the adapter's current, possibly filtered, list. remove(Object) drops
		// the first element equal to it, as decided by CountryBean's equals.
		CountryBean country = (CountryBean)((CountryListAdapter)lv_country.getAdapter()).getItem(position);
		if(isChecked) {
			selectedCountries.add(country);
			Log.d(TAG, "add position : " + position + " --- select : " + isChecked + " --- "
					 + country.getRegionNameEn() + " __ " + selectedCountries);
		} else {
			selectedCountries.remove(country);
			Log.d(TAG, "remove position : " + position + " --- select : " + isChecked + " --- "
					 + country.getRegionNameEn() + " __ " + selectedCountries);
		}
	}
}
