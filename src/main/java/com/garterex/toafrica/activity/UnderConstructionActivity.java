/*
 * Shows a placeholder page whose title comes from the launching intent. Its back arrow leaves the
 * page, and its button, labelled "Publish" here, opens the product publishing screen.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;

public class UnderConstructionActivity extends Activity {

    /**
     * The bound fields stay null until ButterKnife.bind runs in onCreate, after the layout is set.
     */
    @BindView(R.id.iv_logo)
    protected ImageView mIvLogo;

    @BindView(R.id.tv_content)
    protected TextView mTvContent;

    @BindView(R.id.iv_title_back)
    protected ImageView mIvBack;

    @BindView(R.id.tv_title_name)
    protected TextView mTvTitleName;

    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.ll_right_container)
    LinearLayout llRightContainer;
    @BindView(R.id.title_container)
    RelativeLayout titleContainer;

    @BindView(R.id.bt_demand_post_submit)
    Button btDemandPostSubmit;

    public static final String BUNDLE_KEY_TITLE_NAME = "bundle_key_title_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_construction);
        // Must follow setContentView, or the views to bind do not exist yet.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Callers set the title under BUNDLE_KEY_TITLE_NAME.
        String titleName = intent.getStringExtra(BUNDLE_KEY_TITLE_NAME);
        mTvTitleName.setText(titleName);

        // The label is set here, which overrides whatever text the layout gives the button.
        btDemandPostSubmit.setText("Publish");
    }

    @OnClick(R.id.iv_title_back)
    public void back() {
        onBackPressed();
    }

    /**
     * The right-side container is wired to this handler but does nothing when tapped.
     */
    @OnClick({R.id.bt_demand_post_submit, R.id.ll_right_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_demand_post_submit:
                Intent intent = new Intent(this,PublishProductSupplierActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_right_container:
                break;
        }
    }
}
