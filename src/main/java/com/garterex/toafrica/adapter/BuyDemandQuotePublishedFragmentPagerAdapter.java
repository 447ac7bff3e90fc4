/*
 * Adds nothing to BaseFragmentPagerAdapter: the titles array sets the number of tabs, and the map
 * needs a fragment under each key "0", "1" and so on.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager of the published quotation lists (valid, expired, cancelled); page i is the fragment under the key "i".
 */
public class BuyDemandQuotePublishedFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public BuyDemandQuotePublishedFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, mapFragments, titles);
    }
}
