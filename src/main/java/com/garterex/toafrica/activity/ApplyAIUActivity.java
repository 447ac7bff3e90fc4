/*
 * Sets up the AIU application wizard on BaseWizardPagerActivity by adding its three step fragments
 * and a title. Data loading, info setup and submission are left empty.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AIUBasicFragment;
import com.garterex.toafrica.fragment.AIUPhotoFragment;
import com.garterex.toafrica.fragment.AIUProductFragment;

/**
 * 申请加入AIU
 */
public class ApplyAIUActivity extends BaseWizardPagerActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void addFragmentToList() {
        // Steps appear in the order they are added.
        sequence.add(new AIUBasicFragment());
        sequence.add(new AIUProductFragment());
        sequence.add(new AIUPhotoFragment());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Set after the base title setup has run.
        tv_title_name.setText("To apply for AIU");
    }

    @Override
    protected void submitData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
}
