/*
 * Shows the quotation list for one buy-demand detail. updateNet stores the raw result string from
 * the bundle key "demand_result_data". Once the activity is created, initData builds the presenter
 * and, if that string is present, has the presenter parse it into a bean and build the quotation
 * list. The list adapter comes back through setListAdapter and is attached to lv_quotations. The
 * parsed bean is kept, so later initData calls skip parsing once a bean exists.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailSubQuotationPresenter;
import com.garterex.toafrica.view.IDemandDetailSubQuotationView;

/**
 * @Description: <p> 买方求购详情-报价列表 Fragment </p>
 */
public class DemandDetailSubQuotationFragment extends BaseFragment<DemandDetailSubQuotationPresenter> implements IDemandDetailSubQuotationView {
	
	private static final String TAG = DemandDetailSubQuotationFragment.class.getSimpleName();
	
	private MyListView lv_quotations;
	
	private ParseSingleBuyDemandDetailBean resultDataBean;
	/**
	 * Raw result string set by updateNet; initData parses it only when it is non-empty.
	 */
	private String resultData;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, container);
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // 设置布局
    	View view = inflater.inflate(R.layout.buying_demand_detail_sub_quotation_fragment, container, false);
    	lv_quotations = (MyListView) view.findViewById(R.id.lv_quotations);
    	return view;
    }
    
    @Override
    protected void initData() {
    	presenter = new DemandDetailSubQuotationPresenter(this, layoutInflater);
    	// Skips when no data has arrived yet or a bean was already parsed; if parsing returns null
    	// the bean stays null, so a later call tries again.
    	if (!TextUtils.isEmpty(resultData) && resultDataBean == null) {
    		resultDataBean = presenter.getParsedResultBean(resultData);
    		presenter.initSubQuotationList();
    	}
    }
    
    @Override
	public void updateNet(Bundle bundle) {
		if (bundle != null) {
			// A missing key leaves resultData null, which the log reports as empty.
			resultData = bundle.getString("demand_result_data");
			Log.d(TAG, "updateNet() --> resultData == null ? : " + TextUtils.isEmpty(resultData));
		}
		super.updateNet(bundle);
	}
    
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
    	// Called by the presenter with the built adapter; the list view must already exist, so
    	// this relies on initView having run.
    	lv_quotations.setAdapter(baseAdapter);
        super.setListAdapter(baseAdapter);
    }

	@Override
	public void initSubQuotationFragmentView(ParseSingleBuyDemandDetailBean resultBean) {
	}
}
