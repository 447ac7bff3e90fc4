/*
 * Pages are looked up in a map keyed by the decimal string of their position, and the page count
 * comes from the titles array alone. So for every index below titles.length, the map needs a
 * fragment under that index's key.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager over the fragments of a tabbed screen: page i is the fragment stored under the key "i" and
 * its title is titles[i].
 * <p>
 * Uses the legacy setUserVisibleHint behaviour, because BaseFragment starts its lazy load
 * (initDataLazily) from setUserVisibleHint.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected Map<String, BaseFragment> mapFragments;
    protected String[] titles;

    @SuppressWarnings("deprecation")
    public BaseFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mapFragments = mapFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 reads key "2"; a missing key returns null.
        return mapFragments.get("" + position);
    }

    @Override
    public int getCount() {
        // Null titles give an empty pager; the map's size is never consulted.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
