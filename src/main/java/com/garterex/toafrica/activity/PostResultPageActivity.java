package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Result page shown after a quotation has been posted: a success message with two follow-up
 * options and a way back. What the options and back do is up to the subclass.
 */
public abstract class PostResultPageActivity extends BaseActivity<BasePresenter<?, ?, ?>> {

    protected ImageView iv_title_back;
    protected TextView tv_title_name;
    /**
     * Option 1, "continue quoting".
     */
    protected TextView tv_continueQuote;
    /**
     * Option 2, "my quotations".
     */
    protected TextView tv_myQuotations;
    protected TextView tv_back;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.post_result_page);
        initTitleView();
        tv_continueQuote = (TextView) findViewById(R.id.tv_post_result_opt1);
        tv_myQuotations = (TextView) findViewById(R.id.tv_post_result_opt2);
        tv_back = (TextView) findViewById(R.id.tv_post_result_back);
        tv_continueQuote.setOnClickListener(this);
        tv_myQuotations.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.post_result_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.tv_post_result_back:
                back();
                break;
            case R.id.tv_post_result_opt1:
                postResultOpt1();
                break;
            case R.id.tv_post_result_opt2:
                postResultOpt2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    /**
     * Leaves the page.
     */
    public abstract void back();

    /**
     * The first option (continue quoting).
     */
    public abstract void postResultOpt1();

    /**
     * The second option (my quotations).
     */
    public abstract void postResultOpt2();
}
