/*
 * Hosts the buy-demand posting form as a single fragment for both new posts and edits. initInfo
 * creates the shared BuyDemandPostBean with a default quantity unit and reads demandId, jsonData
 * and isEditMode from the intent. initView builds the home fragment with those values as its
 * arguments, so initInfo must run first or the fragment receives defaults. initData creates the
 * presenter and shows that fragment. The fragment can reach the bean through getDemandPostBean and
 * install a back handler through setOnBackPressedListener.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyDemandPostHomeFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.presenter.BuyDemandPostPresenter;
import com.garterex.toafrica.view.IBuyDemandPostView;

import java.util.ArrayList;

public class BuyDemandPostActivity extends BaseFragmentActivity<BuyDemandPostPresenter>
        implements IBuyDemandPostView, View.OnClickListener {
    private static final String TAG = "BuyDemandPostActivity";


    private boolean isEditMode = false;

    private BuyDemandPostHomeFragment homePostFragment;


    /**
     * The tag for the only page; converted to the string "1", it is the key used both in
     * mapFragments and by every switch method.
     */
    public static final int FRAGMENT_POST_HOME = 1;

    /**
     * Form state shared with the hosting fragment; it is created fresh in initInfo each time that
     * method runs.
     */
    private BuyDemandPostBean demandPostBean;

    private String resultData;
    private long demandId;

    /**
     * Stored for a fragment to install and read back through getOnBackPressedListener.
     */
    private OnBackPressedListener onBackPressedListener;

    public BuyDemandPostBean getDemandPostBean() {
        return demandPostBean;
    }

    @Override
    protected void initFragmentView() {
        homePostFragment = new BuyDemandPostHomeFragment();
        mapFragments.put(FRAGMENT_POST_HOME + "", homePostFragment);

        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isEditMode", isEditMode);
        mBundle.putString("jsonData", resultData);
        mBundle.putLong("demandId", demandId);
        // The arguments are attached while the fragment is created, before switchFragmentView
        // shows it.
        homePostFragment.setArguments(mBundle);
    }

    @Override
    protected void initInfo() {
        demandPostBean = new BuyDemandPostBean();
        demandPostBean.setOrderQuantityUnit(StringUtils.getResourceString(R.string.demand_post_defalut_unit));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            demandId = bundle.getLong("demandId");
            resultData = bundle.getString("jsonData");
            isEditMode = bundle.getBoolean("isEditMode");
        }

        // The passed flag is overridden: edit mode is on only when jsonData is non-empty, e.g.
        // isEditMode=true with no jsonData ends up false.
        if (!TextUtils.isEmpty(resultData)) {
            isEditMode = true;
        } else {
            isEditMode = false;
        }
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.buy_demand_post_activity);
        initFragmentView();
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandPostPresenter(this, layoutInflater);

        // Shows the home fragment; this switch needs initView to have put it into mapFragments
        // first.
        switchFragmentView(FRAGMENT_POST_HOME);

    }


    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    /**
     * datas and count are ignored; this overload switches exactly like the one-argument view
     * switch.
     */
    @Override
    public void switchFragmentView(int tag, ArrayList<String> datas, int count) {

        // Each switch method records the previous position, sets the new one, and passes the tag
        // as a string to the base class, e.g. tag 1 becomes "1".
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = tag;
        switchFragmentInit("" + tag);
    }

    @Override
    public void switchFragmentInit(int tag) {

        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = tag;
        switchFragmentInit("" + tag);
    }

    @Override
    public void switchFragmentCreate(int tag) {

        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = tag;
        switchFragmentCreate("" + tag);
    }

    @Override
    public void onClick(View arg0) {

    }


    @Override
    public void switchFragmentView(int tag) {

        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = tag;
        switchFragmentView("" + tag);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }
}
