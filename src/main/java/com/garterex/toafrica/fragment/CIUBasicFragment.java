/*
 * Shows the basic-information layout with no bound inputs; onCreateView stores the inflated view
 * in the inherited field v, and onActivityCreated only defers to the base class.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.toafrica.R;

/**
 * 基本信息
 */
public class CIUBasicFragment extends BaseFragment {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ciu_basic_fragment, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
}
