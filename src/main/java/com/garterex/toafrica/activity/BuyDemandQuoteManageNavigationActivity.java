/*
 * Shows a hub for managing quotes: the counts of published and received quotations, with rows that
 * open the matching list screens. The presenter is created in initData and asked to load, and it
 * reports the counts back through initCountData. The title bar has a back button and a post button
 * that is hidden right after setup.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandManageNavigationPresenter;
import com.garterex.toafrica.view.IBuyDemandManageNavigationView;

public class BuyDemandQuoteManageNavigationActivity extends BaseFragmentActivity<BuyDemandManageNavigationPresenter> implements IBuyDemandManageNavigationView, View.OnClickListener {

    //Title view
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_post;

    //Content view
    private RelativeLayout rl_quotationPulished;
    private RelativeLayout rl_quotationReceived;
    private TextView tv_quotationPulishedNum;
    private TextView tv_quotationReceivedNum;

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before initTitleView and the findViewById calls below, which
        // would otherwise return null.
        setContentView(R.layout.buy_demand_manage_navigation_activity);
        initTitleView();

        rl_quotationPulished = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_published);
        rl_quotationReceived = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_received);
        rl_quotationPulished.setOnClickListener(this);
        rl_quotationReceived.setOnClickListener(this);

        tv_quotationPulishedNum = (TextView) findViewById(R.id.tv_buy_demand_manage_navigation_quotation_published_num);
        tv_quotationReceivedNum = (TextView) findViewById(R.id.tv_buy_demand_manage_navigation_quotation_received_num);
    }

    @Override
    protected void initTitleView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText(R.string.demand_manage_navigate_quote_title);

        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        iv_post = (ImageView) findViewById(R.id.iv_title_right);
        iv_post.setImageResource(R.drawable.post_add);
        iv_post.setOnClickListener(this);
        // GONE hides the post button and takes it out of the layout, so it gets no taps even
        // though its listener is set.
        iv_post.setVisibility(View.GONE);
    }


    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {
        // The count text views are looked up in initView, so initView has to run before this;
        // otherwise initCountData would write into null views.
        this.presenter = new BuyDemandManageNavigationPresenter(this, layoutInflater);
        presenter.initData();
    }

    @Override
    public void initCountData(int published, int quote_published, int quote_received) {
        tv_quotationPulishedNum.setText(quote_published + "");
        tv_quotationReceivedNum.setText(quote_received + "");
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen, except back, which only closes this one.
        switch (v.getId()) {
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.iv_title_right:
                // The post screen opens with an empty bundle, so it gets no extras.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(BuyDemandQuoteManageNavigationActivity.this, BuyDemandPostActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.rl_buy_demand_manage_navigation_buylead_published:
                startActivity(new Intent(this, BuyDemandLeadManageActivity.class));
                break;
            case R.id.rl_buy_demand_manage_navigation_quotation_published:
                startActivity(new Intent(this, BuyDemandQuotePublishedPageActivity.class));
                break;
            case R.id.rl_buy_demand_manage_navigation_quotation_received:
                startActivity(new Intent(this, BuyDemandQuoteReceivedActivity.class));
                break;
        }
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        // Opens phone login with BOOT_MODE set to "normal".
        Intent intent = new Intent(this.getContext(), UserLoginByPhoneActivity.class);

        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
