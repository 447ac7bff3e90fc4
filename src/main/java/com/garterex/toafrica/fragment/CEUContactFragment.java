/*
 * Shows the contact-details form, keeps references to its eleven text inputs, and copies their
 * text into matching string fields on demand. isCompleted first refreshes those fields through
 * getParameters, so the check always sees the current input. Only the company telephone is
 * required to be non-empty. getParameters reads the inputs that onCreateView looks up, so
 * onCreateView must have run before either method is called.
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
 * 联系方式
 */
public class CEUContactFragment extends BaseFragment {
	
	/**
	 * Each String field holds the text last copied from the EditText declared after it.
	 * getParameters is the only place these fields are refreshed, so they can lag behind the
	 * screen until it runs.
	 */
	private String companytel;
	private EditText et_ceu_fc_companytel;
	private String companyfax;
	private EditText et_ceu_fc_companyfax;
	private String companyemail;
	private EditText et_ceu_fc_companyemail;
	private String companywebsite;
	private EditText et_ceu_fc_companywebsite;
	private String companyaddress;
	private EditText et_ceu_fc_companyaddress;
	private String liaisons;
	private EditText et_ceu_fc_liaisons;
	private String liaisonsduty;
	private EditText et_ceu_fc_liaisonsduty;
	private String liaisonstel;
	private EditText et_ceu_fc_liaisonstel;
	private String liaisonsemail;
	private EditText et_ceu_fc_liaisonsemail;
	private String brandprincipal;
	private EditText et_ceu_fc_brandprincipal;
	private String brandprincipaltel;
	private EditText et_ceu_fc_brandprincipaltel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the container does not receive the view here; the result goes
		// into the inherited field v, which the lookups below search.
		v = inflater.inflate(R.layout.ceu_contact_fragment, container, false);
		// Each id must exist in ceu_contact_fragment; a lookup that finds nothing leaves the field
		// null, and getParameters would then be reading from a null view.
		et_ceu_fc_companytel = (EditText) v.findViewById(R.id.et_ceu_fc_companytel);
		et_ceu_fc_companyfax = (EditText) v.findViewById(R.id.et_ceu_fc_companyfax);
		et_ceu_fc_companyemail = (EditText) v.findViewById(R.id.et_ceu_fc_companyemail);
		et_ceu_fc_companywebsite = (EditText) v.findViewById(R.id.et_ceu_fc_companywebsite);
		et_ceu_fc_companyaddress = (EditText) v.findViewById(R.id.et_ceu_fc_companyaddress);
		et_ceu_fc_liaisons = (EditText) v.findViewById(R.id.et_ceu_fc_liaisons);
		et_ceu_fc_liaisonsduty = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonsduty);
		et_ceu_fc_liaisonstel = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonstel);
		et_ceu_fc_liaisonsemail = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonsemail);
		et_ceu_fc_brandprincipal = (EditText) v.findViewById(R.id.et_ceu_fc_brandprincipal);
		et_ceu_fc_brandprincipaltel = (EditText) v.findViewById(R.id.et_ceu_fc_brandprincipaltel);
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
		// Every call overwrites all eleven values with what is on screen now; earlier values are
		// not kept.
		companytel = getStringByTextView(et_ceu_fc_companytel);
		companyfax = getStringByTextView(et_ceu_fc_companyfax);
		companyemail = getStringByTextView(et_ceu_fc_companyemail);
		companywebsite = getStringByTextView(et_ceu_fc_companywebsite);
		companyaddress = getStringByTextView(et_ceu_fc_companyaddress);
		liaisons = getStringByTextView(et_ceu_fc_liaisons);
		liaisonsduty = getStringByTextView(et_ceu_fc_liaisonsduty);
		liaisonstel = getStringByTextView(et_ceu_fc_liaisonstel);
		liaisonsemail = getStringByTextView(et_ceu_fc_liaisonsemail);
		brandprincipal = getStringByTextView(et_ceu_fc_brandprincipal);
		brandprincipaltel = getStringByTextView(et_ceu_fc_brandprincipaltel);
		
	}
	
	@Override
	public boolean isCompleted(){
		// Refreshes the fields before validating, so text typed since the last extraction is
		// counted. For example, an empty telephone gives false even when the other ten inputs are
		// filled.
		getParameters();
		if (StringUtils.isEmpty(companytel)){
			return false;
		}
		return true;
	}
	
}
