/*
 * Shows one selectable list whose content depends on the "flag" extra and on whether a
 * "logistics_transportway" string array was passed. initInfo reads the intent extras. initView
 * builds the list at once when flag is 2 or a logistic array exists. For flag 1, initData asks the
 * presenter for categories, and categoryListResult fills the list later. A tap stores the chosen
 * position in shared preferences and then leaves through titleBack. Before leaving, flag 2 returns
 * the category id, flag 1 opens the supplier's product list, and a logistic list keeps the chosen
 * way string, which toBootModeActivityResult passes back.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierCategoryAdapter;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.presenter.SupplierCategoryPresenter;
import com.garterex.toafrica.view.ISupplierCategoryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a supplier's product categories, or the logistic
 * transport / pick-up ways passed in by the caller.
 */

public class SupplierCategoryActivity extends
		BaseActivity<SupplierCategoryPresenter> implements
        ISupplierCategoryView, View.OnClickListener{
	
	private ListView categoryListView;
	private ImageView backImage;
	private SupplierCategoryAdapter adapter;
	private List<String> logisticList;
	private ArrayList<SupplierCategoryBeen> categoryData;
	private int flag;//1: supplier products, 2: return the chosen category, 3: pick-up ways
	public static final String CARTID = "cartId";
 	private String target="product";
 	private String[] logisticListArr;
 	/**
 	 * Passed to the adapter as its position for flag 1, before any row has been tapped.
 	 */
 	private int unSelect=-1;
 	private long supplierId;
	public static final String SELECT_SUPPLIER_CATEGORY_POSITION = "select_supplier_category_position";
	public static final String SELECT_LOGISTIC_CATEGORY_POSITION = "select_logistic_category_position";
	public static final String SELECT_PICKUP_CATEGORY_POSITION = "select_pickup_category_position";
	/**
	 * Result code used when flag 2 returns the chosen category id.
	 */
	private static final int resultCode = 1;
	/**
	 * Stays null unless a row of the logistic list is tapped, so the boot-mode result can carry
	 * null.
	 */
	private String selectedWays=null;
	

	@Override
	protected void initInfo() {
		bootModeActivity = getIntent().getStringExtra(
				"BootModeActivityKey");
		categoryData = getIntent().
				getParcelableArrayListExtra("categoryData");
	    logisticListArr = getIntent().getStringArrayExtra("logistics_transportway");
	    // logisticList stays null when the extra is absent; that null check decides the title, the
	    // adapter source and the click branch.
	    if(logisticListArr!=null)
	    	logisticList = Arrays.asList(logisticListArr);	    
		
		// A missing flag gives -1, which matches none of the flag branches.
		flag = getIntent().getIntExtra("flag", -1);
		supplierId=getIntent().getLongExtra("supplierId", -1);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.supplier_category_activity);
		initTitleView();
		initSharedPreferences();
		categoryListView = (ListView) findViewById(R.id.lv_supplier_category);
		categoryListView.setCacheColorHint(Color.TRANSPARENT);
		categoryListView.setSelector(android.R.color.transparent);
		categoryListView.setFadingEdgeLength(0);
		// For flag 1 without a logistic array the list stays empty here, until categoryListResult
		// delivers data.
		if(flag==2||logisticList!=null){
			setCategoryListAdapter();
		}
		
	}
	
	private void setCategoryListAdapter() {
		
		// categoryData wins when both sources are present. Null or empty category data falls
		// through to the logistic list, and if both are missing or empty no adapter is set.
		if (categoryData != null && categoryData.size() > 0) {
			adapter = new SupplierCategoryAdapter(layoutInflater,
					categoryData, this,flag);
			if(flag == 1){
				// Only flag 1 sets the adapter position to unSelect; other flags keep the
				// adapter's own starting position.
				adapter.setPosition(unSelect);
			}
		
			categoryListView.setAdapter(adapter);
			categoryListView.setOnItemClickListener(this);
		} 
		else if(logisticList != null && logisticList.size()>0){
			adapter = new SupplierCategoryAdapter(layoutInflater,
					logisticList, this,flag);
			categoryListView.setAdapter(adapter);
			categoryListView.setOnItemClickListener(this);
		}

	}

	@Override
	protected void initTitleView() {
		backImage = (ImageView) findViewById(R.id.iv_title_back);
		backImage.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.tv_title_name);
		titleName.setText(getResources().getString(
				R.string.supplier_catogrier));
		// With a logistic array, flag 3 gives "Pick-Up Ways" and any other flag gives "Transport
		// Ways"; without one, the string resource title stays.
		if(logisticList != null && flag!=3){
			titleName.setText("Transport Ways");
		}
		else if(logisticList != null && flag==3){
			titleName.setText("Pick-Up Ways");
		}
	}

	@Override
	protected void initData() {
		
		// Only flag 1 creates the presenter and loads categories; the other flags use the data
		// passed in the intent.
		if(flag==1){
			presenter = new SupplierCategoryPresenter(this,layoutInflater);
			presenter.obtainData("", 1,20, "keywords",supplierId,target);
		}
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
	public void setListAdapter(MyBaseAdapter mBaseAdapter) {
		
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		super.onItemClick(arg0, arg1, position, arg3);
		
		switch (arg0.getId()) {
		case R.id.lv_supplier_category:
			// Records the tapped row in the adapter; notifyDataSetInvalidated below then redraws
			// the list with it.
			adapter.setPosition(position);
			// Whenever a logistic list is present, the position goes under the logistic key and
			// the tapped way string is kept, whatever the flag.
			if(logisticList!=null){
	    		edit.putInt(SELECT_LOGISTIC_CATEGORY_POSITION, position);
	    		selectedWays=logisticList.get(position);
	    	}
			else if(logisticList!=null && flag==3){
				edit.putInt(SELECT_PICKUP_CATEGORY_POSITION, position);
				selectedWays=logisticList.get(position);
			}
	    	else{
	    		edit.putInt(SELECT_SUPPLIER_CATEGORY_POSITION, position);
	    	}
	    	// commit writes the preference before the activity leaves through titleBack.
	    	edit.commit();
			adapter.notifyDataSetInvalidated();
			
			if(flag==2){
				Intent intent = new Intent();
				// Tapping row 3, for example, returns categoryData.get(3).getId() under "cartId".
				intent.putExtra(CARTID, categoryData.get(position).getId());
				setResult(resultCode, intent);   
			}
			if(flag==1){
					
				// Passes both the category id and the supplierId to the product list; this screen
				// still closes through titleBack below.
				Intent intent = new Intent(SupplierCategoryActivity.this,
						SupplierProductListActivity.class);
				Bundle extra=new Bundle();
				extra.putInt(CARTID, categoryData.get(position).getId());
				extra.putLong("supplierId", supplierId);
				intent.putExtras(extra);
				startActivity(intent);
			}
			// Every tap on the list ends this screen.
			titleBack();	
			break;
		}
	}
	
	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("resultKey", selectedWays);
		intent.putExtras(bundle);
		// Reuses the launching intent to carry selectedWays under "resultKey".
		setResult(9992, intent);
	}
	@Override
	public void categoryListResult(ArrayList<SupplierCategoryBeen> categoryData) {
		// Replaces any earlier data and rebuilds the adapter. Because flag is 1 here, the adapter
		// position is reset to unSelect.
		this.categoryData = categoryData;
		setCategoryListAdapter();
	}

}
