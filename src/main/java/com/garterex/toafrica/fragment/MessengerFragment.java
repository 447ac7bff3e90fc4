/*
 * Builds the tab view, ties both tab labels and the pager to one selection state, and creates the
 * presenter. The pager drives that state: a tab click only moves the pager, and the page listener
 * then marks the label and underline, so clicks and swipes take the same path. The adapter creates
 * each IM page once as a child fragment, and only the visible page is resumed.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;
import com.garterex.oa.im.recentchat.RecentFragment;
import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.MessengerPresenter;
import com.garterex.toafrica.view.IMessengeView;

/**
 * The Messenger tab: two pages, the recent chats and the contacts, switched by the tabs on top or
 * by swiping. The pager is a ViewPagerCompat, so a contact row being swiped can hold the paging.
 */
public class MessengerFragment extends BaseFragment<MessengerPresenter> implements IMessengeView {

    /**
     * Pager positions; they must stay within 0..getCount()-1 and match the order in which getItem
     * returns the pages.
     */
    private static final int PAGE_RECENT = 0;
    private static final int PAGE_CONTACTS = 1;

    private ViewPagerCompat vp_messenger;
    private TextView tv_tab_recent;
    private TextView tv_tab_contacts;
    private View v_tab_recent_line;
    private View v_tab_contacts_line;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.messenger_fragment, container, false);
        ((TextView) view.findViewById(R.id.tv_title_name)).setText(R.string.messenger_title);
        tv_tab_recent = (TextView) view.findViewById(R.id.tv_messenger_tab_recent);
        tv_tab_contacts = (TextView) view.findViewById(R.id.tv_messenger_tab_contacts);
        v_tab_recent_line = view.findViewById(R.id.v_messenger_tab_recent_line);
        v_tab_contacts_line = view.findViewById(R.id.v_messenger_tab_contacts_line);
        // The fragment itself handles these clicks in onClick, which first passes the view on to
        // BaseFragment.
        tv_tab_recent.setOnClickListener(this);
        tv_tab_contacts.setOnClickListener(this);

        vp_messenger = (ViewPagerCompat) view.findViewById(R.id.vp_messenger);
        vp_messenger.setAdapter(new MessengerPagerAdapter());
        vp_messenger.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // The listener fires only when the page changes, so the tabs' starting state is set by
        // hand for page 0.
        showTab(PAGE_RECENT);
        return view;
    }

    @Override
    protected void initData() {
        presenter = new MessengerPresenter(this, layoutInflater);
    }

    /**
     * Any page other than PAGE_RECENT shows the contacts tab as selected.
     */
    private void showTab(int page) {
        boolean recent = page == PAGE_RECENT;
        tv_tab_recent.setSelected(recent);
        tv_tab_contacts.setSelected(!recent);
        v_tab_recent_line.setVisibility(recent ? View.VISIBLE : View.INVISIBLE);
        v_tab_contacts_line.setVisibility(recent ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_messenger_tab_recent:
                // Moving the pager fires onPageSelected, which calls showTab. A click on the tab
                // of the page already shown changes nothing.
                vp_messenger.setCurrentItem(PAGE_RECENT);
                break;
            case R.id.tv_messenger_tab_contacts:
                vp_messenger.setCurrentItem(PAGE_CONTACTS);
                break;
            default:
                break;
        }
    }

    /**
     * The two IM pages, kept by this fragment's own fragment manager.
     */
    private class MessengerPagerAdapter extends FragmentPagerAdapter {

        MessengerPagerAdapter() {
            // The child fragment manager ties the pages to this fragment's lifecycle. With this
            // behavior the page not shown stays at STARTED, so only the visible page is resumed.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only while the manager has no fragment for the position; after that, the same
            // fragment is re-attached.
            return position == PAGE_RECENT ? new RecentFragment() : new CantactFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == PAGE_RECENT ? R.string.messenger_tab_recent : R.string.messenger_tab_contacts);
        }
    }
}
