/*
 * Shows the equipment form: it binds five text inputs and three switches, and turns every switch
 * on when the view is created. getParameters copies only the five text inputs into string fields.
 * isCompleted refreshes those fields and then reports the page complete whatever was entered, so
 * nothing on this page blocks progress.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.SwitchView;

/**
 * 设备情况
 */
public class CEUDeviceFragment extends BaseFragment {
	
	private String maintenancemethod;
	private EditText et_ceu_fd_maintenancemethod;
	private boolean revise;
	private SwitchView sv_ceu_fd_revise;
	private boolean dispatching;
	private SwitchView sv_ceu_fd_dispatching;
	private String tunnage;
	private EditText et_ceu_fd_tunnage;
	private String pcs;
	private EditText et_ceu_fd_pcs;
	private String device;
	private EditText et_ceu_fd_device;
	private boolean inspectioninstrumenthave;
	private SwitchView sv_ceu_fd_inspectioninstrumenthave;
	private String inspectioninstrument;
	private EditText et_ceu_fd_inspectioninstrument;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_device_fragment, container, false);
		et_ceu_fd_maintenancemethod = (EditText) v.findViewById(R.id.et_ceu_fd_maintenancemethod);
		sv_ceu_fd_revise = (SwitchView) v.findViewById(R.id.sv_ceu_fd_revise);
		sv_ceu_fd_dispatching = (SwitchView) v.findViewById(R.id.sv_ceu_fd_dispatching);
		et_ceu_fd_tunnage = (EditText) v.findViewById(R.id.et_ceu_fd_tunnage);
		et_ceu_fd_pcs = (EditText) v.findViewById(R.id.et_ceu_fd_pcs);
		et_ceu_fd_device = (EditText) v.findViewById(R.id.et_ceu_fd_device);
		sv_ceu_fd_inspectioninstrumenthave = (SwitchView) v.findViewById(R.id.sv_ceu_fd_inspectioninstrumenthave);
		et_ceu_fd_inspectioninstrument = (EditText) v.findViewById(R.id.et_ceu_fd_inspectioninstrument);
		
		// Runs on each onCreateView, so every newly inflated view starts with all three switches
		// on.
		sv_ceu_fd_revise.setSwitchStatus(true);
		sv_ceu_fd_dispatching.setSwitchStatus(true);
		sv_ceu_fd_inspectioninstrumenthave.setSwitchStatus(true);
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
		// Only the text inputs are read here, and each call replaces the previous string values.
		maintenancemethod = getStringByTextView(et_ceu_fd_maintenancemethod);
		tunnage = getStringByTextView(et_ceu_fd_tunnage);
		pcs = getStringByTextView(et_ceu_fd_pcs);
		device = getStringByTextView(et_ceu_fd_device);
		inspectioninstrument = getStringByTextView(et_ceu_fd_inspectioninstrument);
	}
	
	@Override
	public boolean isCompleted(){
		// Called only to refresh the fields; the result is true even when every input is empty.
		getParameters();
		return true;
	}
	
}
