/*
 * Shows the product-description form with three text inputs and copies their text into string
 * fields in getParameters. isCompleted refreshes those fields first and requires only the
 * featured-product entry to be non-empty.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

/**
 * 产品描述
 */
public class CEUProductFragment extends BaseFragment {
	
	private String featuredproduct;
	private EditText et_ceu_fp_featuredproduct;
	private String market;
	private EditText et_ceu_fp_market;
	private String majorclient;
	private EditText et_ceu_fp_majorclient;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_product_fragment, container, false);
		et_ceu_fp_featuredproduct = (EditText) v.findViewById(R.id.et_ceu_fp_featuredproduct);
		et_ceu_fp_market = (EditText) v.findViewById(R.id.et_ceu_fp_market);
		et_ceu_fp_majorclient = (EditText) v.findViewById(R.id.et_ceu_fp_majorclient);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 提取输入界面的参数
	 */
	@Override
	public void getParameters() {
		featuredproduct = getStringByTextView(et_ceu_fp_featuredproduct);
		market = getStringByTextView(et_ceu_fp_market);
		majorclient = getStringByTextView(et_ceu_fp_majorclient);
	}
	
	@Override
	public boolean isCompleted(){
		getParameters();
		// Market and major client may stay blank. For example, a filled featured product with both
		// other inputs empty still returns true, while an empty featured product returns false.
		if (StringUtils.isEmpty(featuredproduct)){
			return false;
		}
		return true;
	}
	
}
