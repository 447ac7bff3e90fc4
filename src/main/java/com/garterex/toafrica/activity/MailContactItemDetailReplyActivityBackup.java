/*
 * Sets up a simpler reply screen for a mail-contact message from the same extras the other reply
 * screen reads, and shows the recipient and subject above a text field for the reply. initInfo
 * builds the bean from the extras, and initView reads that bean, so initInfo must run first.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplyPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;

import java.io.IOException;

public class MailContactItemDetailReplyActivityBackup extends BaseFragmentActivity<MailContactItemDetailReplyPresenter> implements IMailContactItemDetailReplyView, View.OnClickListener {
    private static final String TAG = MailContactItemDetailReplyActivityBackup.class.getSimpleName();

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;

    private TextView tv_toUserName;
    private TextView tv_subject;
    private EditText et_contet;

    private MailContactBoxListItemBean itemBean;

    @Override
    protected void initInfo() {
        // The keys match those MailContactItemDetailActivityBakup puts into its reply bundle; a
        // missing int key reads as 0 and a missing string key reads as null.
        Bundle bundle = getIntent().getExtras();
        itemBean = new MailContactBoxListItemBean();
        itemBean.setFromUserId(bundle.getInt("fromUserId"));
        itemBean.setFromUserName(bundle.getString("fromUserName"));
        itemBean.setToUserId(bundle.getInt("toUserId"));
        itemBean.setToUserName(bundle.getString("toUserName"));
        itemBean.setParentId(bundle.getInt("parentId"));
        itemBean.setInquiryCode(bundle.getString("inquiryCode"));
        itemBean.setSubject(bundle.getString("subject"));
    }

    @Override
    protected void initTitleView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText("Replay");
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_title_right);
        tv_send.setText("Send");
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before initTitleView and the lookups below can find their views.
        setContentView(R.layout.mail_contact_reply_actiity);
        initTitleView();
        initFragmentView();

        tv_toUserName = (TextView) findViewById(R.id.tv_mail_contact_to_user);
        // The from-user of the message being read is the person being answered, so that name is
        // shown as the recipient.
        tv_toUserName.setText(itemBean.getFromUserName());

        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);
        tv_subject.setText(itemBean.getSubject());

        et_contet = (EditText) findViewById(R.id.et_mail_contact_reply_content);
    }

    @Override
    protected void initData() {
        presenter = new MailContactItemDetailReplyPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is acted on here; the Send label is given this listener, but no
        // case here handles its id.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void notifyGridView() {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public boolean getReplyPostData() {
        return false;
    }

    @Override
    public void postReplyData() {

    }

    @Override
    public void onPostReplySuccess(BaseResultBean resultBean) {

    }

    @Override
    public void onPostReplyFailed(String messge, IOException exception) {

    }


}
