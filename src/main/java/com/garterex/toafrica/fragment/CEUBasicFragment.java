/*
 * Gathers a company's basic details through edit fields such as area, industry, name, tax number,
 * bank, capital and legal representative, and also looks up pairs of image views. onCreateView
 * binds every view. getParameters then copies each field's text into a matching String.
 * isCompleted calls getParameters before its check, so the check always runs on freshly read text.
 */
package com.garterex.toafrica.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

/**
 * Overrides the base fragment's getParameters and isCompleted hooks; the fragment holds no other
 * logic.
 */
@SuppressLint("NewApi")
public class CEUBasicFragment extends BaseFragment {

	private EditText et_ceu_fb_area;
	private EditText et_ceu_fb_industry;
	private EditText et_ceu_fb_companyname;
	private EditText et_ceu_fb_companydate;
	private EditText et_ceu_fb_companytype;
	private EditText et_ceu_fb_tax;
	private EditText et_ceu_fb_businesslicense;
	private EditText et_ceu_fb_organizationcode;
	private EditText et_ceu_fb_businesspractice;
	private EditText et_ceu_fb_bank;
	private EditText et_ceu_fb_deadline;
	private EditText et_ceu_fb_invoice;
	private EditText et_ceu_fb_registeredcapital;
	private EditText et_ceu_fb_legalrepresentative;
	private ImageView iv_ceu_fb_pic_tax;
	private ImageView iv_ceu_fb_pic_tax_dis;
	private ImageView iv_ceu_fb_pic_businesslicense;
	private ImageView iv_ceu_fb_pic_businesslicense_dis;
	private ImageView iv_ceu_fb_pic_organizationcode;
	private ImageView iv_ceu_fb_pic_organizationcode_dis;
	private ImageView iv_ceu_fb_pic_generaltaxpayer;
	private ImageView iv_ceu_fb_pic_generaltaxpayer_dis;

	/**
	 * Snapshots of the edit fields, filled only by getParameters; they stay null until it first
	 * runs.
	 */
	private String area;
	private String industry;
	private String companyname;
	private String companydate;
	private String companytype;
	private String tax;
	private String businesslicense;
	private String organizationcode;
	private String businesspractice;
	private String bank;
	private String deadline;
	private String invoice;
	private String registeredcapital;
	private String legalrepresentative;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All lookups must finish before getParameters or isCompleted runs, since both read these
		// fields.
		v = inflater.inflate(R.layout.ceu_basic_fragment, container, false);
		et_ceu_fb_area = (EditText) v.findViewById(R.id.et_ceu_fb_area);
		et_ceu_fb_industry = (EditText) v.findViewById(R.id.et_ceu_fb_industry);
		et_ceu_fb_companyname = (EditText) v
				.findViewById(R.id.et_ceu_fb_companyname);
		et_ceu_fb_companydate = (EditText) v
				.findViewById(R.id.et_ceu_fb_companydate);
		et_ceu_fb_companytype = (EditText) v
				.findViewById(R.id.et_ceu_fb_companytype);
		et_ceu_fb_tax = (EditText) v.findViewById(R.id.et_ceu_fb_tax);
		et_ceu_fb_businesslicense = (EditText) v
				.findViewById(R.id.et_ceu_fb_businesslicense);
		et_ceu_fb_organizationcode = (EditText) v
				.findViewById(R.id.et_ceu_fb_organizationcode);
		et_ceu_fb_businesspractice = (EditText) v
				.findViewById(R.id.et_ceu_fb_businesspractice);
		et_ceu_fb_bank = (EditText) v.findViewById(R.id.et_ceu_fb_bank);
		et_ceu_fb_deadline = (EditText) v.findViewById(R.id.et_ceu_fb_deadline);
		et_ceu_fb_invoice = (EditText) v.findViewById(R.id.et_ceu_fb_invoice);
		et_ceu_fb_registeredcapital = (EditText) v
				.findViewById(R.id.et_ceu_fb_registeredcapital);
		et_ceu_fb_legalrepresentative = (EditText) v
				.findViewById(R.id.et_ceu_fb_legalrepresentative);
		iv_ceu_fb_pic_tax = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_tax);
		iv_ceu_fb_pic_tax_dis = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_tax_dis);
		iv_ceu_fb_pic_businesslicense = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_businesslicense);
		iv_ceu_fb_pic_businesslicense_dis = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_businesslicense_dis);
		iv_ceu_fb_pic_organizationcode = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_organizationcode);
		iv_ceu_fb_pic_organizationcode_dis = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_organizationcode_dis);
		iv_ceu_fb_pic_generaltaxpayer = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_generaltaxpayer);
		iv_ceu_fb_pic_generaltaxpayer_dis = (ImageView) v
				.findViewById(R.id.iv_ceu_fb_pic_generaltaxpayer_dis);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);

	}

	/**
	 * Re-reads every field through the inherited getStringByTextView and overwrites the previous
	 * snapshot, so a call after edits picks up the new text.
	 */
	@Override
	public void getParameters() {
		area = getStringByTextView(et_ceu_fb_area);
		industry = getStringByTextView(et_ceu_fb_industry);
		companyname = getStringByTextView(et_ceu_fb_companyname);
		companydate = getStringByTextView(et_ceu_fb_companydate);
		companytype = getStringByTextView(et_ceu_fb_companytype);
		tax = getStringByTextView(et_ceu_fb_tax);
		businesslicense = getStringByTextView(et_ceu_fb_businesslicense);
		organizationcode = getStringByTextView(et_ceu_fb_organizationcode);
		businesspractice = getStringByTextView(et_ceu_fb_businesspractice);
		bank = getStringByTextView(et_ceu_fb_bank);
		deadline = getStringByTextView(et_ceu_fb_deadline);
		invoice = getStringByTextView(et_ceu_fb_invoice);
		registeredcapital = getStringByTextView(et_ceu_fb_registeredcapital);
		legalrepresentative = getStringByTextView(et_ceu_fb_legalrepresentative);
	}

	@Override
	public boolean isCompleted() {
		// Refreshes the snapshot first so the check sees current input; for example, an area typed
		// as "North" passes even with every other field blank, while a blank area fails.
		getParameters();
		boolean isCompleted = false;
		// only the area field is required
		if (!StringUtils.isEmpty(area)){
			isCompleted = true;
		}

		return isCompleted;
	}

}
