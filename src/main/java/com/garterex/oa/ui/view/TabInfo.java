/*
 * Holds the id, the display title and the fragment class for one tab. All three are set once in
 * the constructor and only read through getters afterwards.
 */
package com.garterex.oa.ui.view;

import androidx.fragment.app.Fragment;

/**
 * One tab of a tabbed screen (BaseFragmentActivity): its id, title and the fragment class it
 * shows.
 */
public class TabInfo {

	private int id;
	private String name;
	private Class<? extends Fragment> fragmentClass;

	public TabInfo(int id, String name, Class<? extends Fragment> fragmentClass) {
		this.id = id;
		this.name = name;
		this.fragmentClass = fragmentClass;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}
}
