/*
 * Shows the production form: it binds seven text inputs and two switches, and turns both switches
 * on for each new view. getParameters copies the seven text inputs into string fields. isCompleted
 * runs getParameters first and then requires only the employee-count entry. All values are kept as
 * strings, so entries such as plant area or monthly output are not parsed or range-checked here.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.SwitchView;

/**
 * 生产情况
 */
public class CEUProductionFragment extends BaseFragment {
	
	private String numberemployees;
	private EditText et_ceu_fp_numberemployees;
	private String plantbuilding;
	private EditText et_ceu_fp_plantbuilding;
	private String plantarea;
	private EditText et_ceu_fp_plantarea;
	private String warehousearea;
	private EditText et_ceu_fp_warehousearea;
	private boolean eqsc;
	private SwitchView sv_ceu_fp_eqsc;
	private String plantaddress;
	private EditText et_ceu_fp_plantaddress;
	private String eqscdate;
	private EditText et_ceu_fp_eqscdate;
	private boolean documentaryevidence;
	private SwitchView sv_ceu_fp_documentaryevidence;
	private String monthlyoutput;
	private EditText et_ceu_fp_monthlyoutput;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_production_fragment, container, false);
		et_ceu_fp_numberemployees = (EditText) v.findViewById(R.id.et_ceu_fp_numberemployees);
		et_ceu_fp_plantbuilding = (EditText) v.findViewById(R.id.et_ceu_fp_plantbuilding);
		et_ceu_fp_plantarea = (EditText) v.findViewById(R.id.et_ceu_fp_plantarea);
		et_ceu_fp_warehousearea = (EditText) v.findViewById(R.id.et_ceu_fp_warehousearea);
		sv_ceu_fp_eqsc = (SwitchView) v.findViewById(R.id.sv_ceu_fp_eqsc);
		et_ceu_fp_plantaddress = (EditText) v.findViewById(R.id.et_ceu_fp_plantaddress);
		et_ceu_fp_eqscdate = (EditText) v.findViewById(R.id.et_ceu_fp_eqscdate);
		sv_ceu_fp_documentaryevidence = (SwitchView) v.findViewById(R.id.sv_ceu_fp_documentaryevidence);
		et_ceu_fp_monthlyoutput = (EditText) v.findViewById(R.id.et_ceu_fp_monthlyoutput);
		
		// Runs on each onCreateView, so every freshly inflated view shows both switches on.
		sv_ceu_fp_eqsc.setSwitchStatus(true);
		sv_ceu_fp_documentaryevidence.setSwitchStatus(true);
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
		// Each call replaces all seven stored strings with the current text; the switch states are
		// not read here.
		numberemployees = getStringByTextView(et_ceu_fp_numberemployees);
		plantbuilding = getStringByTextView(et_ceu_fp_plantbuilding);
		plantarea = getStringByTextView(et_ceu_fp_plantarea);
		warehousearea = getStringByTextView(et_ceu_fp_warehousearea);
		plantaddress = getStringByTextView(et_ceu_fp_plantaddress);
		eqscdate = getStringByTextView(et_ceu_fp_eqscdate);
		monthlyoutput = getStringByTextView(et_ceu_fp_monthlyoutput);
	}
	
	@Override
	public boolean isCompleted(){
		getParameters();
		// Only emptiness is tested. An entry of 0 or non-numeric text passes, while an empty
		// employee count fails even when every other input is filled.
		if (StringUtils.isEmpty(numberemployees)){
			return false;
		}
		return true;
	}
	
}
