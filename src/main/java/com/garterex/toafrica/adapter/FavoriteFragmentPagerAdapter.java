/*
 * Adds nothing to BaseFragmentPagerAdapter: titles decide the tab count, and each index needs a
 * fragment under its string key.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager of the favourite products and suppliers; page i is the fragment under the key "i".
 */
public class FavoriteFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public FavoriteFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, mapFragments, titles);
    }
}
