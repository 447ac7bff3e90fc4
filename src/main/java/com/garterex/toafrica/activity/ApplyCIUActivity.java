/*
 * Sets up the CIU application wizard on BaseWizardPagerActivity by adding three step fragments and
 * a fixed title. initData, initInfo and submitData are empty.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.CIUBasicFragment;
import com.garterex.toafrica.fragment.CIUPhotoFragment;
import com.garterex.toafrica.fragment.CIUProductFragment;

/**
 * 申请加入CIU
 */
public class ApplyCIUActivity extends BaseWizardPagerActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void addFragmentToList() {
        // Step order follows the order of these calls.
        sequence.add(new CIUBasicFragment());
        sequence.add(new CIUProductFragment());
        sequence.add(new CIUPhotoFragment());
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Replaces the title after the base title setup has run.
        tv_title_name.setText("申请加入 CIU");
    }

    @Override
    protected void submitData() {

    }

}
