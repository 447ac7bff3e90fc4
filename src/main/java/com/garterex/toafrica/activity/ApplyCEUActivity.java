/*
 * Runs a five-step CEU application wizard built on BaseWizardPagerActivity. addFragmentToList
 * supplies the steps and initTitleView sets the title from a string resource. initData creates
 * ApplyCEUPresenter with this activity as its view, then starts it with exeuteMonitorFragment.
 * Submission and setListAdapter do nothing.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.CEUBasicFragment;
import com.garterex.toafrica.fragment.CEUContactFragment;
import com.garterex.toafrica.fragment.CEUDeviceFragment;
import com.garterex.toafrica.fragment.CEUProductFragment;
import com.garterex.toafrica.fragment.CEUProductionFragment;
import com.garterex.toafrica.presenter.ApplyCEUPresenter;
import com.garterex.toafrica.view.IApplyCEUView;

public class ApplyCEUActivity extends BaseWizardPagerActivity<ApplyCEUPresenter> implements IApplyCEUView {
    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    protected void initData() {
        // The presenter must be assigned before exeuteMonitorFragment is called on it.
        presenter = new ApplyCEUPresenter(this, layoutInflater, this);
        presenter.exeuteMonitorFragment();
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void addFragmentToList() {
        // Steps appear in the order they are added.
        sequence.add(new CEUBasicFragment());
        sequence.add(new CEUContactFragment());
        sequence.add(new CEUProductFragment());
        sequence.add(new CEUProductionFragment());
        sequence.add(new CEUDeviceFragment());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tv_title_name.setText(R.string.apply_ceu_title);
    }

    @Override
    protected void submitData() {

    }
}
