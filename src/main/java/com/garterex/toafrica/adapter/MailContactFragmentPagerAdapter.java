/*
 * Adds nothing to BaseFragmentPagerAdapter: titles set the tab count, and each index needs a
 * fragment under its decimal key.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Pager of the mail inbox and outbox; page i is the fragment under the key "i".
 */
public class MailContactFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public MailContactFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> mapFragments, String[] titles) {
        super(fm, mapFragments, titles);
    }
}
