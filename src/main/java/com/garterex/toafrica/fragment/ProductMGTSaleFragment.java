/*
 * Lists the user's products of one type, fetched page by page through ProductMGTPresenter, in one
 * of two modes chosen by isGoneLL. In the normal mode a condition bar with a drop-down choice sits
 * above the list and rows use ProductMGTListAdapter. In the batch mode the bar is hidden, rows use
 * ProductBatchListAdapter, and each check change is reported to a PBCheckListener. onCreateView
 * builds the views, then onActivityCreated creates the presenter and requests data. The presenter
 * reads the user id, page and size back from this view and returns rows to obtainResult, which
 * rebuilds the adapter. Subclasses change only the condition and operation arrays and the getType
 * string.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ProductBatchListAdapter;
import com.garterex.toafrica.adapter.ProductMGTListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.presenter.ProductMGTPresenter;
import com.garterex.toafrica.view.IProductMGTView;

import java.util.ArrayList;
import java.util.List;

public class ProductMGTSaleFragment extends BaseFragment<ProductMGTPresenter> implements IProductMGTView,
		View.OnClickListener, ProductBatchListAdapter.PBItemSelectListener, ProductMGTListAdapter.PMGTItemOpertionListener{

	protected RotateAnimation rotateAnimation;
	/**
	 * True while the condition drop-down is showing. startIVAnimation reads it before callers
	 * change it, so the arrow drawable reflects the state being left.
	 */
	protected boolean isShowPopwindow = false;
	protected String[] arrCondition;
	protected String[] arrOpertion;
	protected PopupWindow popupWindow;
	protected PopupWindow opertionPopupWindow;
	protected ProductMGTListAdapter productMGTListAdapter;
	protected ProductBatchListAdapter productBatchListAdapter;
	/**
	 * When true, selects batch mode: the condition views are never looked up, the arrays are never
	 * loaded, and results go to ProductBatchListAdapter.
	 */
	protected boolean isGoneLL = false;
	/**
	 * Each selectItemOther call appends one icon, and findTheTagImageView then searches this list
	 * by tag.
	 */
	protected List<ImageView> listIVOther = new ArrayList<>();
	protected List<ImageView> listIVShare = new ArrayList<>();
	protected List<ImageView> listIVEdit = new ArrayList<>();

	protected LinearLayout ll_pm_condition;
	protected TextView tv_pm_condition;
	protected ImageView iv_pm_condition;

	/**
	 * Called after each batch-row toggle with whether every row is checked and how many rows are
	 * checked.
	 */
	public interface PBCheckListener {
		void setCBCheckState(boolean allSelected, int selectedCount);
	}

	/**
	 * A fragment built this way starts in normal mode with no listener, so onCreate may take the
	 * listener from the activity.
	 */
	public ProductMGTSaleFragment(){}
	protected PBCheckListener pbCheckListener;

	public ProductMGTSaleFragment(boolean isGoneLL, PBCheckListener pbCheckListener) {
		this.isGoneLL = isGoneLL;
		this.pbCheckListener = pbCheckListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A list the system re-created gets its mode back from its saved state, and its activity
		// is the listener of a batch list.
		if (savedInstanceState != null) {
			isGoneLL = savedInstanceState.getBoolean("isGoneLL");
		}
		if (pbCheckListener == null && activity instanceof PBCheckListener) {
			pbCheckListener = (PBCheckListener) activity;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one onCreate reads back.
		outState.putBoolean("isGoneLL", isGoneLL);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter must exist before obtainXListViewData, because that method calls
		// presenter.obtainData.
		presenter = new ProductMGTPresenter(this, layoutInflater);
		obtainXListViewData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.product_mgt_fragment, container, false);
		ll_pm_condition = (LinearLayout)v.findViewById(R.id.ll_pm_condition);

		// Only the normal mode wires up the bar, so the drop-down code can run only when
		// tv_pm_condition, iv_pm_condition and arrCondition are set.
		if (!isGoneLL) {
			tv_pm_condition = (TextView) v.findViewById(R.id.tv_pm_condition);
			iv_pm_condition = (ImageView) v.findViewById(R.id.iv_pm_condition);
			getConditionArray();
			getOpertionArray();
			// The condition array must be non-empty, because its first entry is the initial label.
			tv_pm_condition.setText(arrCondition[0]);
			ll_pm_condition.setOnClickListener(this);
		} else {
			ll_pm_condition.setVisibility(View.GONE);
		}
		initXListView();
		xListView.setDivider(getActivity().getResources().getDrawable(R.drawable.shape_divider_transparent));
		return v;
	}

	/**
	 * 在线商铺：获取搜索条件
	 */
	protected void getConditionArray() {
		arrCondition = getResources().getStringArray(R.array.product_management_sale_condition);
	}

	/**
	 * 在线商铺：获取操作选项
	 */
	protected void getOpertionArray() {
		arrOpertion = getResources().getStringArray(R.array.product_management_sale_opertion);
	}

	@Override
	protected void obtainXListViewData() {
		super.obtainXListViewData();
		// The base class runs first, and the presenter then pulls getPageNo and getPageSize from
		// this view.
		presenter.obtainData();
	}

	//<editor-fold desc="点击事件">
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_pm_condition) {
			startIVAnimation();
			showConditionPopwindow();
		}
	}

	/**
	 * The rotation is built once, pivoting on the arrow's centre as sized at the first click, for
	 * example (12, 12) for a 24×24 px icon. It is reused afterwards, and setFillAfter holds the
	 * icon at 180 degrees when the rotation ends.
	 */
	protected void startIVAnimation() {
		if (rotateAnimation != null) {
			iv_pm_condition.startAnimation(rotateAnimation);
		} else {
			float pivoxX = iv_pm_condition.getWidth() / 2.0f;
			float pivoxY = iv_pm_condition.getHeight() / 2.0f;
			float fromDegrees = 0.0f;
			float toDegrees = 180.0f;
			rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivoxX, pivoxY);
			rotateAnimation.setDuration(500);
			rotateAnimation.setFillAfter(true);
			iv_pm_condition.startAnimation(rotateAnimation);
		}

		if (isShowPopwindow) {
			iv_pm_condition.setBackgroundResource(R.drawable.spinner_pointing_up);
		} else {
			iv_pm_condition.setBackgroundResource(R.drawable.spinner_pointing_down);
		}
	}

	/**
	 * 弹出搜索条件下拉菜单
	 */
	protected void showConditionPopwindow() {
		// Acts as a toggle. A second tap on the bar while the list is open closes it.
		if (!isShowPopwindow) {
			if (popupWindow == null) {
				ListView listView = (ListView) layoutInflater.inflate(R.layout.popwindow_listview, null);
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.popwindow_list_item, arrCondition);
				listView.setAdapter(adapter);
				// Item clicks arrive in onItemClick, which tells this list apart by its id
				// pw_list.
				listView.setOnItemClickListener(this);
				popupWindow = new PopupWindow(listView, getResources().getDimensionPixelOffset(R.dimen.base_width_longtoooo), ViewGroup.LayoutParams.WRAP_CONTENT);
				// Focus and outside touch let a tap elsewhere dismiss the window, and the dismiss
				// listener then resets the flag and the arrow.
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						startIVAnimation();
						isShowPopwindow = false;
					}
				});
				popupWindow.update();
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_sp_pmbg));
				// Centres the window under the bar. A 600 px bar and a 400 px window give an x
				// offset of 100. With a 300 px bar, abs still gives 50.
				popupWindow.showAsDropDown(ll_pm_condition, Math.abs(ll_pm_condition.getWidth() - popupWindow.getWidth()) / 2, 0);
				isShowPopwindow = true;
			} else {
				popupWindow.showAsDropDown(ll_pm_condition, Math.abs(ll_pm_condition.getWidth() - popupWindow.getWidth()) / 2, 0);
				isShowPopwindow = true;
			}
		} else {
			closeConditionPopwindow();
		}
	}

	protected void closeConditionPopwindow() {
		if (popupWindow != null) {
			startIVAnimation();
			popupWindow.dismiss();
			isShowPopwindow = false;
		}
	}

	/**
	 * 弹出操作popupwindow
	 */
	protected void showOpertionPopwindow(ImageView showIV) {
		// A null anchor does nothing. One example is when findTheTagImageView finds no icon whose
		// tag matches.
		if (showIV != null) {
			if (opertionPopupWindow == null) {
				ListView listView = (ListView) layoutInflater.inflate(R.layout.popwindow_listview, null);
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.popwindow_list_item, arrOpertion);
				listView.setAdapter(adapter);
			} else {
				opertionPopupWindow.showAsDropDown(showIV, 0, 0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are told apart by the parent's id. The position indexes arrCondition because the
		// drop-down adapter was built from that same array.
		super.onItemClick(parent, view, position, id);
		int id1 = parent.getId();
		if (id1 == R.id.xListView) {
		} else if (id1 == R.id.pw_list) {
			tv_pm_condition.setText(arrCondition[position]);
			closeConditionPopwindow();
		}
	}
	//</editor-fold>

	// 反馈接口
	@Override
	public int getUserID() {
		// Returns 0 when no user info is stored.
		if (CommonConstants.getUserInfoBean() != null) {
			return CommonConstants.getUserInfoBean().getId();
		}
		return 0;
	}

	@Override
	public int getPageNo() {
		return pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void obtainResult(ParseMultiProductMGTBean pmProductMGTBean) {
		// The progress dialog is dismissed first, so it closes on failure as well. Only code 1
		// counts as success.
		presenter.dismissProgressDialog();
		if (pmProductMGTBean != null && pmProductMGTBean.getCode() == 1) {
			// Every time the base class accepts the page, a new adapter of the current mode is
			// built over the shared listXListViewData.
			if (processResultDataXListView(pmProductMGTBean.getDataList(), pmProductMGTBean.getPageInfo())) {
				if (!isGoneLL) {
					productMGTListAdapter = new ProductMGTListAdapter(layoutInflater, listXListViewData, getType(), this);
					xListView.setAdapter(productMGTListAdapter);
				} else {
					productBatchListAdapter = new ProductBatchListAdapter(layoutInflater, listXListViewData, this);
					xListView.setAdapter(productBatchListAdapter);
				}
			}
		} else {
			displayToastXListViewGetDataFailure();
		}
	}

	/**
	 * 其他状态时，选择弹出其他操作框
	 */
	@Override
	public void selectItemOther(ProductMGTBean itemBean, ImageView showIV) {
		// The tapped icon is added first, then the list is searched for the icon whose tag equals
		// the item's id.
		listIVOther.add(showIV);
		ImageView iv = findTheTagImageView(itemBean.getId(), listIVOther);
		showOpertionPopwindow(iv);
	}

	/**
	 * 批量操作：按下对应条目改变CheckBox选中、未选中状态
	 */
	@Override
	public void selectItem() {
		// Counts checked rows. allSelected is true only when every row is checked: 3 of 3 gives
		// (true, 3) and 2 of 3 gives (false, 2). An empty list gives (true, 0). pbCheckListener
		// must be set, because it is called without a check.
		int selectCount = 0;
		// The double cast views the base class's list as ProductMGTBean rows.
		for (ProductMGTBean bean : (List<ProductMGTBean>) (List<?>) listXListViewData) {
			if (bean.isChecked()) {
				selectCount++;
			}
		}
		if (selectCount == listXListViewData.size()) {
			pbCheckListener.setCBCheckState(true, selectCount);
		} else {
			pbCheckListener.setCBCheckState(false, selectCount);
		}

	}

	/**
	 * Sets the check state of every row for a select-all control. It does nothing in normal mode
	 * or before the first successful load.
	 */
	public void setListItemState(boolean isChecked) {
		if (productBatchListAdapter != null) {
			productBatchListAdapter.setAllItemState(isChecked);
		}
	}

	/**
	 * Returns the first icon whose tag string equals the id in decimal, so id 42 matches the tag
	 * "42", and returns null when none matches. Every tag must be a String, because each one is
	 * cast before comparing.
	 */
	protected ImageView findTheTagImageView(int tag, List<ImageView> listIV) {
		for (ImageView iv : listIV) {
			System.out.println("00000000 : " + iv.getTag() + " : " + tag);
			if (((String) iv.getTag()).equals(tag + "")) {
				System.out.println("22222222");
				return iv;
			}
		}
		System.out.println("99999999");
		return null;
	}

	@Override
	public String getType() {
		return "onSale";
	}

	@Override
	public void selectItemEdit(ProductMGTBean itemBean, ImageView showIV) {

	}

	@Override
	public void selectItemShare(ProductMGTBean itemBean, ImageView showIV) {

	}
}
