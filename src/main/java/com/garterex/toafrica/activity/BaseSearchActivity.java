/*
 * Provides a search title bar. initTitleView finds the setting icon, search box, text label and
 * confirm icon in the current layout, hides the QR icon, and sends clicks on the setting icon and
 * search box to the subclass through toTitleLeft and toTitleSearch. Every lookup is null-checked,
 * so layouts without some of these views still work.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

public abstract class BaseSearchActivity<P extends BasePresenter<?,?,?>> extends BaseActivity<P> implements View.OnClickListener {
    protected ImageView iv_title_left_setting;
    protected EditText et_search_condition;
    protected TextView et_search_condition_tx;
    protected ImageView iv_search_confirm;

    @Override
    protected void initView() {
        initTitleView();
    }
    @Override
    protected void initTitleView() {
        iv_title_left_setting=(ImageView) findViewById(R.id.iv_title_left_setting);
        iv_search_confirm=(ImageView) findViewById(R.id.iv_search_confirm);
        et_search_condition=(EditText) findViewById(R.id.et_search_condition);
        et_search_condition_tx=(TextView) findViewById(R.id.et_search_condition_tx);
        //Activity中隐藏二维码
        ImageView ivTitleRightQr = (ImageView)findViewById(R.id.iv_title_right_qr);
        if(ivTitleRightQr!=null)
            ivTitleRightQr.setVisibility(View.GONE);

        if(et_search_condition!=null)
            et_search_condition.setOnClickListener(this);

        if(iv_title_left_setting!=null)
            iv_title_left_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_left_setting:
                //侧滑左边设置
                toTitleLeft();
                break;
            case R.id.et_search_condition:
                // Reads the text already in the box when it is tapped and trims it, e.g. "  shoes
                // " becomes "shoes". The EditText cast holds because only et_search_condition has
                // this id and this listener.
                String searchCondition=((EditText)view).getText().toString().trim();
                toTitleSearch(searchCondition);
                break;
            default:
                break;
        }
    }
    protected abstract void toTitleLeft();
    protected abstract void toTitleSearch(String condition);
    protected abstract void toTitleRight();
    protected abstract void toTitleQR();

}
