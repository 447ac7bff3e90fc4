/*
 * Pages through an ordered list of fragments. A cut-off index limits how many of the pages can be
 * reached. getCount exposes pages 0 through min(cutOffPage, last index), so raising the cut-off
 * reveals later steps.
 */
package com.garterex.toafrica.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.List;

public class WizardViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> sequence;
    /**
     * Stays 0 until set, so a non-empty sequence shows one page; negative values passed to the
     * setter mean no limit.
     */
    private int cutOffPage;

    public int getCutOffPage() {
        return cutOffPage;
    }

    public void setCutOffPage(int cutOffPage) {
        // Any negative input is stored as Integer.MAX_VALUE, which lifts the limit.
        this.cutOffPage = cutOffPage < 0 ? Integer.MAX_VALUE : cutOffPage;
    }

    public WizardViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public WizardViewPagerAdapter(FragmentManager fm, List<BaseFragment> sequence) {
        super(fm);
        this.sequence = sequence;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws if the one-argument constructor was used, since sequence is then null.
        return sequence.get(position);
    }

    @Override
    public int getCount() {
        if (sequence == null)
            return 0;
        else {
            // Clamping to size - 1 keeps the +1 from overflowing; with size 5, a cut-off of 2
            // gives 3 pages, MAX_VALUE gives 5, and an empty list gives 0.
            return Math.min(cutOffPage, sequence.size() - 1) + 1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


}
