/*
 * Wraps a list of SupplierCategoryBeen named roots on top of BaseResultBean; the getter returns
 * the stored reference itself, or null if the list was never set.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.ArrayList;

public class ParseSupplierCategoryBeen extends BaseResultBean {
	private ArrayList<SupplierCategoryBeen> roots;

	public ArrayList<SupplierCategoryBeen> getRoots() {
		return roots;
	}

	public void setRoots(ArrayList<SupplierCategoryBeen> roots) {
		this.roots = roots;
	}
}
