/*
 * A two-tab screen that shows mail contact inbox and outbox fragments in a ViewPager under a
 * sliding tab strip. initInfo reads the tab titles and the starting page; initView then creates
 * the fragments and registers them in mapFragments under keys "0" and "1". It also wires the
 * pager, adapter and strip, and initData creates the presenter. refreshOutboxData lets the
 * presenter reload the outbox list.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MailContactFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseMailContactListFragment;
import com.garterex.toafrica.fragment.MailContactInboxFragment;
import com.garterex.toafrica.fragment.MailContactOutboxFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.MailContactPresenter;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactActivity extends BaseFragmentActivity<MailContactPresenter> implements IMailContactView,
        View.OnClickListener {

    private PagerSlidingTabStrip pst_contactBox;
    private ViewPager vp_contactBox;
    private String[] pageTitles;
    private MailContactFragmentPagerAdapter adapter;
    private BaseMailContactListFragment inboxFragment, outboxFragment;
    /**
     * -1 leaves the pager on its default page. Bundle.getInt returns 0 for a missing key, so
     * without "currentPage" the inbox is shown. The intent must carry extras.
     */
    private int currentPage = -1;

    /**
     * These constants match the mapFragments keys and the tab order: 0 is inbox, 1 is outbox.
     */
    public static final int MAIL_CONTACT_INBOX = 0;
    public static final int MAIL_CONTACT_OUTBOX = 1;

    @Override
    protected void initInfo() {
        pageTitles = StringUtils.getResourceStringArray(R.array.mail_contact_box);
        Bundle mBundle = this.getIntent().getExtras();
        currentPage = mBundle.getInt("currentPage");
    }

    @Override
    protected void initFragmentView() {
        // Must run before the adapter is built in initView, because the adapter is given
        // mapFragments.
        inboxFragment = new MailContactInboxFragment();
        outboxFragment = new MailContactOutboxFragment();
        inboxFragment.setCurrentFragmentDataStatus(MAIL_CONTACT_INBOX);
        outboxFragment.setCurrentFragmentDataStatus(MAIL_CONTACT_OUTBOX);
        mapFragments.put("0", inboxFragment);
        mapFragments.put("1", outboxFragment);
    }

    @Override
    protected void initTitleView() {
        ImageView lv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        lv_title_back.setOnClickListener(this);
        TextView lv_title_name = (TextView) findViewById(R.id.tv_title_name);
        lv_title_name.setText(R.string.mail_contact_title);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.mail_contact_activity);
        initFragmentView();
        initTitleView();
        pst_contactBox = (PagerSlidingTabStrip) findViewById(R.id.pst_mail_contact_indicator);
        pst_contactBox.setShouldExpand(true);
        vp_contactBox = (ViewPager) findViewById(R.id.vp_mail_contact);
        adapter = new MailContactFragmentPagerAdapter(fragmentManager, mapFragments, pageTitles);
        // With the limit equal to the tab count, both fragments stay attached while the user
        // swipes between them.
        vp_contactBox.setOffscreenPageLimit(pageTitles.length);
        vp_contactBox.setAdapter(adapter);
        pst_contactBox.setViewPager(vp_contactBox);
        pst_contactBox.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));
        // Applied after the adapter is set, because the pager needs an adapter to move to a page.
        if (currentPage != -1)
            vp_contactBox.setCurrentItem(currentPage);
    }

    @Override
    protected void initData() {
        presenter = new MailContactPresenter(this, layoutInflater);
    }

    @Override
    public void loginResult(Object bean) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter mBaseAdapter) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter mPagerAdapter, int position) {

    }

    @Override
    public void refreshOutboxData() {
        if (outboxFragment != null)
            outboxFragment.refreshData();

    }


}
