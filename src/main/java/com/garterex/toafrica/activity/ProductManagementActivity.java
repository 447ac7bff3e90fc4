/*
 * Shows the product management screen, where a radio group switches between the on-sale list (key
 * "1") and the unposted list (key "2"), with the sale list loaded first. The batch button opens
 * ProductBatchActivity and tells it through the VIEW_TYPE extra which list was visible, so that
 * screen opens the same list in batch mode. Back, the title icon and the batch button are all
 * handled in onClick.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.ProductMGTSaleFragment;
import com.garterex.toafrica.fragment.ProductMGTUnpostedFragment;
import com.garterex.toafrica.presenter.ProductBatchPresenter;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductManagementActivity extends BaseFragmentActivity<ProductBatchPresenter> implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, IProductBatchView {
    private ImageView iv_title_back, iv_title_right;
    private TextView tv_title_name;

    private RadioGroup rg_pm_top;
    private Button bt_pm_batch;

    private ProductMGTSaleFragment productMGTSaleFragment;
    private ProductMGTUnpostedFragment productMGTUnpostedFragment;

    private static final int FRAGMENT1 = 1;
    private static final int FRAGMENT2 = 2;


    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before initTitleView and initTop look up their views.
        setContentView(R.layout.product_management);
        initTitleView();
        initFragmentView();
        // The sale list is loaded before initTop attaches the radio listener, so this first load
        // does not go through onCheckedChanged.
        loadFragment(FRAGMENT1);
        initTop();
        bt_pm_batch = findViewById(R.id.bt_pm_batch);
        bt_pm_batch.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_title_right = findViewById(R.id.iv_title_right);
        iv_title_back.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);

        iv_title_right.setImageResource(R.drawable.search_confirm);
        iv_title_right.setVisibility(View.VISIBLE);
        tv_title_name.setText(R.string.product_management_title);
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initData() {
        // Same presenter type as the batch screen, since this activity also implements
        // IProductBatchView.
        presenter = new ProductBatchPresenter(this, layoutInflater);
    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    @Deprecated
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    @Deprecated
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    protected void initFragmentView() {
        // Unlike on the batch screen, these fragments are built with no-arg constructors and get
        // no listener from this activity.
        productMGTSaleFragment = new ProductMGTSaleFragment();
        productMGTUnpostedFragment = new ProductMGTUnpostedFragment();
        mapFragments.put("1", productMGTSaleFragment);
        mapFragments.put("2", productMGTUnpostedFragment);
    }

    private void initTop() {
        rg_pm_top = findViewById(R.id.rg_pm_top);
        rg_pm_top.setOnCheckedChangeListener(this);
    }

    private void loadFragment(int fragmentTag) {
        switchFragmentView("" + fragmentTag);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button maps to one fragment key; a checkedId matching neither, such as -1
        // when the group is cleared, leaves the current fragment shown.
        switch (checkedId) {
            case R.id.rb_pm_sale:
                loadFragment(FRAGMENT1);
                break;
            case R.id.rb_pm_unposted:
                loadFragment(FRAGMENT2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_title_right:
                search();
                break;
            case R.id.bt_pm_batch:
                toBatch();
                break;
        }

    }

    private void toBatch() {
        // Stays empty when neither list is visible; ProductBatchActivity then matches neither
        // "onSale" nor "noPass", so it loads no list and leaves both mode buttons visible without
        // listeners.
        String intentString = "";
        // The extra follows whichever list is visible; the null checks cover fragments that
        // initFragmentView has not yet created.
        if (productMGTSaleFragment != null && productMGTSaleFragment.isVisible()) {
            intentString = "onSale";
        } else if (productMGTUnpostedFragment != null && productMGTUnpostedFragment.isVisible()) {
            intentString = "noPass";
        }
        Intent intent = new Intent(this, ProductBatchActivity.class);
        Bundle bundle = new Bundle();
        // The key is ProductBatchActivity.VIEW_TYPE, the same name that activity's initInfo reads
        // back.
        bundle.putString(ProductBatchActivity.VIEW_TYPE, intentString);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void search() {

    }
}
