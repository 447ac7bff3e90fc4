package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.AppVersionUtils;

/**
 * About screen: the app's icon, name and version, a short description of the service and the
 * customer service number.
 */
public class AboutAmanboActivity extends BaseActivity<BasePresenter<?, ?, ?>> {

    private ImageView iv_title_back;
    private TextView tv_title_name;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.about_amanbo_activity);
        initTitleView();
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_version);
        String versionName = AppVersionUtils.getAppVersionName(this);
        tvVersion.setText(getString(R.string.about_amanbo_version, versionName == null ? "" : versionName));
        TextView tvPhone = (TextView) findViewById(R.id.tv_about_phone);
        tvPhone.setText(R.string.company_phoneNumber);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.about_amanbo_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
