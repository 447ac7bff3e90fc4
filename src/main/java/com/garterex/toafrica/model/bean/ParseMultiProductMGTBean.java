/*
 * Pairs the inherited ProductMGTBean list with four integer tallies that are held beside the list
 * and exposed through plain getters and setters.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiProductMGTBean extends MultiResultBean<ProductMGTBean> {
	/**
	 * Each tally stays 0 until its setter runs, so a 0 cannot tell a value that never arrived from
	 * a real zero count.
	 */
	private int onSaleCount;
	private int offShelfCount;
	private int applyCount;
	private int noPassCount;

	@Override
	public List<ProductMGTBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<ProductMGTBean> productMGTBean) {
		super.setDataList(productMGTBean);
	}

	public int getOnSaleCount() {
		return onSaleCount;
	}

	public void setOnSaleCount(int onSaleCount) {
		this.onSaleCount = onSaleCount;
	}

	public int getOffShelfCount() {
		return offShelfCount;
	}

	public void setOffShelfCount(int offShelfCount) {
		this.offShelfCount = offShelfCount;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getNoPassCount() {
		return noPassCount;
	}

	public void setNoPassCount(int noPassCount) {
		this.noPassCount = noPassCount;
	}

}
