/*
 * Adds nothing to BaseFragmentPagerAdapter: the tab count is titles.length, and each index needs a
 * fragment under its decimal string key.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager of the received quotation lists (valid, invalid); page i is the fragment under the key "i".
 */
public class BuyDemandQuoteReceivedFragmentPageAdapter extends BaseFragmentPagerAdapter {

    public BuyDemandQuoteReceivedFragmentPageAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, mapFragments, titles);
    }
}
