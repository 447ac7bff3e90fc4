/*
 * Makes a tab fragment from the catalog name whenever the fragment manager has none for a
 * position, and shows the same name as the tab title. The catalog list therefore fixes both the
 * tabs and their titles.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.fragment.SupplierDetailBasicFragment;

import org.json.JSONObject;

import java.util.List;

/**
 * Tabs of a supplier's shop page (supplied, new and hot products): one SupplierDetailBasicFragment
 * per catalog name, which is also the tab title. The fragments read the shop's product arrays from
 * the details the presenter already parsed, so the pager and the details passed in are not kept.
 * Only the shown tab is resumed, so each tab loads (and sets the shared "all products" button)
 * when it is selected.
 */
public class SupplierDetailAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference; the tab count and the titles follow its current contents.
     */
    private List<String> catalogs;

    public SupplierDetailAdapter(FragmentManager fm, List<String> catalogs, ViewPager pager, JSONObject supplierDetails) {
        // With this behaviour only the selected tab reaches the resumed state, and neighbouring
        // tabs stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.catalogs = catalogs;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager holds no fragment for this position, so a fragment restored
        // by the manager keeps the catalog it was created with.
        return SupplierDetailBasicFragment.newInstance(catalogs.get(position));
    }

    @Override
    public int getCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catalogs.get(position);
    }
}
