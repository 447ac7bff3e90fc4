/*
 * Shows a batch-edit screen for one product list, chosen by the viewType extra: "onSale" shows the
 * sale list with delete and off buttons, "noPass" the unposted list with delete and repost
 * buttons. initInfo reads the extra, initView wires the buttons and loads the matching fragment,
 * and every action button hands off to ProductBatchPresenter. The select-all box pushes its state
 * down to the visible list. The list reports back through setCBCheckState with whether all items
 * are checked and how many, which updates the box and the title count.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.ProductMGTSaleFragment;
import com.garterex.toafrica.fragment.ProductMGTUnpostedFragment;
import com.garterex.toafrica.presenter.ProductBatchPresenter;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductBatchActivity extends BaseFragmentActivity<ProductBatchPresenter> implements View.OnClickListener,
        IProductBatchView, CompoundButton.OnCheckedChangeListener, ProductMGTSaleFragment.PBCheckListener {
    private ImageView iv_title_back, iv_title_right;
    private TextView tv_title_name;

    private CheckBox cb_pb_sel;
    /**
     * bt_pb_del is wired in both modes, while bt_pb_off and bt_pb_repost each get a click listener
     * in only one mode.
     */
    private Button bt_pb_del, bt_pb_off, bt_pb_repost;

    private ProductMGTSaleFragment productMGTSaleFragment;
    private ProductMGTUnpostedFragment productMGTUnpostedFragment;

    private static final int FRAGMENT1 = 1;
    private static final int FRAGMENT2 = 2;

    /**
     * Set only by initInfo from the launching intent; initView branches on it, so it has to be
     * stored before initView runs.
     */
    private String viewType;
    public static final String VIEW_TYPE = "viewType";

    @Override
    protected void initView() {
        super.initView();
        // The layout is set before any findViewById call, so the title, fragment and button
        // lookups below find their views.
        setContentView(R.layout.product_batch);
        initTitleView();
        initFragmentView();
        cb_pb_sel = findViewById(R.id.cb_pb_sel);
        bt_pb_del = findViewById(R.id.bt_pb_del);
        bt_pb_off = findViewById(R.id.bt_pb_off);
        bt_pb_repost = findViewById(R.id.bt_pb_repost);

        cb_pb_sel.setOnCheckedChangeListener(this);
        bt_pb_del.setOnClickListener(this);

        // Each branch hides the button the other mode uses and wires only its own; for any other
        // value, neither button gets a listener and loadFragment is not called.
        if ("onSale".equals(viewType)) {
            bt_pb_repost.setVisibility(View.GONE);
            bt_pb_off.setOnClickListener(this);
            loadFragment(FRAGMENT1);
        } else if ("noPass".equals(viewType)) {
            bt_pb_off.setVisibility(View.GONE);
            bt_pb_repost.setOnClickListener(this);
            loadFragment(FRAGMENT2);
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_title_right = findViewById(R.id.iv_title_right);
        iv_title_back.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);

        iv_title_right.setImageResource(R.drawable.product_batch_ok);
        iv_title_right.setVisibility(View.VISIBLE);
        // Starts at a count of zero; setCBCheckState replaces it as the list reports checked
        // items.
        tv_title_name.setText(getTitleString(0));
    }


    private String getTitleString(int count) {
        // Fills the product_batch_title resource's placeholder with count, so a count of 3 puts 3
        // into the title text.
        return String.format(resources.getString(R.string.product_batch_title), count);
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    protected void initInfo() {
        viewType = getIntent().getExtras().getString(VIEW_TYPE);
    }

    @Override
    @Deprecated
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    protected void initData() {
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
    protected void initFragmentView() {
        // Both fragments get true and this activity, which implements
        // ProductMGTSaleFragment.PBCheckListener; they are stored under keys "1" and "2", the
        // strings loadFragment builds from FRAGMENT1 and FRAGMENT2.
        productMGTSaleFragment = new ProductMGTSaleFragment(true, this);
        productMGTUnpostedFragment = new ProductMGTUnpostedFragment(true, this);
        mapFragments.put("1", productMGTSaleFragment);
        mapFragments.put("2", productMGTUnpostedFragment);
    }

    private void loadFragment(int fragmentTag) {
        // Turns FRAGMENT1 or FRAGMENT2 into the key "1" or "2" used in mapFragments.
        switchFragmentView("" + fragmentTag);
    }

    /**
     * The title right icon also gets this listener but matches no case, so tapping it does
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_pb_del:
                // Delete goes to the same presenter method whichever list is shown.
                presenter.deleteProduct();
                break;
            case R.id.bt_pb_off:
                presenter.unpostedProduct();
                break;
            case R.id.bt_pb_repost:
                presenter.repostProduct();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_pb_sel) {
            // Only the visible fragment receives the new state; if neither is visible the change
            // is dropped.
            if (productMGTSaleFragment.isVisible()) {
                productMGTSaleFragment.setListItemState(isChecked);
            } else if (productMGTUnpostedFragment.isVisible()) {
                productMGTUnpostedFragment.setListItemState(isChecked);
            }
        }
    }

    /**
     * The box follows the list without its listener, so the list's own items keep their states.
     */
    @Override
    public void setCBCheckState(boolean isAllChecked, int count) {
        cb_pb_sel.setOnCheckedChangeListener(null);
        cb_pb_sel.setChecked(isAllChecked);
        cb_pb_sel.setOnCheckedChangeListener(this);
        // The count comes from the fragment, so two checked items make the title show 2.
        tv_title_name.setText(getTitleString(count));
    }
}
