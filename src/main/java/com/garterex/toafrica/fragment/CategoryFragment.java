/*
 * Shows the category screen. onCreateView inflates the layout and wires a tappable error label and
 * the search title, and onActivityCreated then creates a CategoryPresenter. An exception passed to
 * handleException makes the error label visible; tapping it hides the label and builds a fresh
 * presenter.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.CategoryPresenter;
import com.garterex.toafrica.view.ICategoryView;

/**
 * 分类的Fragment
 */
public class CategoryFragment extends BaseHomeSearchFragment<CategoryPresenter> implements ICategoryView{
	
	private TextView errorImage;
	
	@Override
	public int getParentID() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.category_home_fragment, container, false);
		initView();
		return v;
	}
	
	/**
	 * Must run after v is inflated, because it searches v; the label's clicks are routed to this
	 * fragment's onClick.
	 */
	private void initView() {
		errorImage = (TextView) v.findViewById(R.id.iv_error);
		errorImage.setOnClickListener(this);
		initSearchTitle();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	@Override
	protected void initData() {
		// Each call replaces the current presenter, so the retry path in onClick drops the earlier
		// one.
		presenter = new CategoryPresenter(this, layoutInflater);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the error label is then matched by its id.
		super.onClick(v);
		if (v.getId() == R.id.iv_error) {
			errorImage.setVisibility(View.GONE);
			initData();
		}
	}
	
	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		super.setListAdapter(baseAdapter);
	}
	
	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
	}
	
	@Override
	public void handleException(Exception e) {
		super.handleException(e);
		e.getMessage();
		// Makes the label visible so the user can tap it and trigger the rebuild in onClick.
		errorImage.setVisibility(View.VISIBLE);
	}

}
