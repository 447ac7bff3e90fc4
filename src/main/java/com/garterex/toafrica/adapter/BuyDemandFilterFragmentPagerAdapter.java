/*
 * Adds nothing to BaseFragmentPagerAdapter: the titles array sets the number of tabs, and the map
 * must hold a fragment under each index key.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager of the buying-lead filter pages (general filters, countries); page i is the fragment under the key "i".
 */
public class BuyDemandFilterFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public BuyDemandFilterFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, mapFragments, titles);
    }
}
