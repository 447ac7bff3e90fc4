/*
 * Builds the buy-demand home screen: a title bar, a login banner and a tab strip paired with a
 * ViewPager2 that holds one BuyDemandLeadListFragment per tab title. initView inflates the root
 * into the shared field v and then wires the title, login entry and pager, all of which look up
 * views in v, so the inflate must come first. onResume re-checks the login state to show or hide
 * the banner. onClick routes taps to the category, search, posting or login screens. The
 * IDemandView and ISubscribeView callbacks have empty bodies here.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandActivity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.activity.DemandCategoryActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.presenter.DemandPresenter;
import com.garterex.toafrica.view.IDemandView;
import com.garterex.toafrica.view.ISubscribeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DemandFragment extends BaseFragment<DemandPresenter> implements IDemandView, ISubscribeView {

    private final static String TAG = "DemandFragment";

    private int SCROLL_DY = UIUtils.dip2px(2000.0F);
    /**
     * Tab order matters: each index is passed to BuyDemandLeadListFragment.newInstance, index 3
     * ("Subscribe") is the only one flagged as subscribe, and the array length sets both the page
     * count and the offscreen limit.
     */
    private String[] tabTitles = new String[]{"Recommend", "New", "Hot", "Subscribe"};

    private ImageView iv_menu;
    private ImageView iv_search;
    private TextView errorImage;
    private TextView tv_demand_post;
    private ImageView iv_top;
    /**
     * 登录
     */
    private TextView tv_login;
    /**
     * 登录入口
     */
    private LinearLayout ll_loginContainer;
    private ViewPager2 viewpager;
    private DslTabLayout tabLayout;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container; the result is stored in v before the init helpers read from it.
        v = inflater.inflate(R.layout.buy_demand_fragment3, null, false);
        Log.d("test1", "DemandFragment initView");
        initTitle();
        initLoginEntry();
        initPager();
        iv_top = v.findViewById(R.id.iv_buylead_top);
        iv_top.setOnClickListener(this);
        return v;
    }

    /**
     * Logged in means CommonConstants currently holds a user info bean.
     */
    private boolean isLogin() {
        if (CommonConstants.getUserInfoBean() == null) {
            return false;
        } else {
            return true;
        }
    }

    private void initLoginEntry() {
        ll_loginContainer = v.findViewById(R.id.ll_login_container);
        tv_login = v.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the banner hides once the user comes back from a login
        // screen.
        showHideLogin();
    }

    private void showHideLogin() {
        if (isLogin()) {
            ll_loginContainer.setVisibility(View.GONE);
        } else {
            ll_loginContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initPager() {
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);
        // Triples the pager's touch slop, so a sideways drag must travel farther before the page
        // starts to move.
        reduceDragSensitivity(viewpager, 3);

        ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            View view = layoutInflater.inflate(R.layout.item_demand_tablayout, null);
            AppCompatTextView tv = view.findViewById(R.id.tv);
            tv.setText(tabTitles[i]);
            tabLayout.addView(view);
            // Only the last tab, index 3, is created as the subscribe list.
            boolean isSubscribe = 3 == i;
            fragments.add(BuyDemandLeadListFragment.newInstance(i, isSubscribe));
        }

        // A limit equal to the page count, 4, keeps all four pages within the offscreen range
        // instead of dropping them as the user swipes.
        viewpager.setOffscreenPageLimit(tabTitles.length);
        // The adapter hands out the instances built above rather than creating new ones, so
        // position i always maps to fragments.get(i).
        viewpager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        iv_menu = v.findViewById(R.id.iv_title_left);
        iv_menu.setOnClickListener(this);
        tv_demand_post = v.findViewById(R.id.tv_demand_post);
        tv_demand_post.setOnClickListener(this);
        iv_search = v.findViewById(R.id.tv_search_condition2);
        iv_search.setOnClickListener(this);
        errorImage = v.findViewById(R.id.iv_error);
        // The error view starts hidden; tapping it hides it again and reruns initData.
        errorImage.setVisibility(View.GONE);
        errorImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                // When offline, the tap shows a toast and breaks out without opening anything; the
                // search case below does the same.
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    break;
                }
                Bundle bundle = new Bundle();
                // Mode 0 is passed to the category screen under the key "mode".
                int mode = 0;
                bundle.putInt("mode", mode);
                Intent techAdvisorIntent = new Intent(getActivity(), DemandCategoryActivity.class);
                techAdvisorIntent.putExtras(bundle);
                startActivity(techAdvisorIntent);
                break;
            case R.id.tv_search_condition2:
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    break;
                }
                Bundle bundleToSearchCondition = new Bundle();
                // The search screen is opened in mode 2.
                bundleToSearchCondition.putInt(BuyDemandActivity.MODE, 2);
                Intent toSearchCondition = new Intent(getActivity(), BuyDemandActivity.class);
                toSearchCondition.putExtras(bundleToSearchCondition);
                startActivity(toSearchCondition);
                break;
            case R.id.iv_error:
                errorImage.setVisibility(View.GONE);
                initData();
                break;
            case R.id.tv_demand_post:
                // Posting needs a logged-in user; otherwise toLogin opens the phone login screen
                // in "normal" boot mode.
                if (CommonConstants.getUserInfoBean() != null) {
                    Bundle bundleToPost = new Bundle();
                    Intent postIntent = new Intent(getActivity(), BuyDemandPostActivity.class);
                    postIntent.putExtras(bundleToPost);
                    startActivity(postIntent);
                } else {
                    //跳转到登录页面
                    toLogin();
                }
                break;
            case R.id.tv_login:
                toLogin2();
                break;
            default:
                break;
        }
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    private boolean checkNetworkAvailable() {
        // Returns the same answer as NetworkUtils.isNetWorkActive.
        if (!NetworkUtils.isNetWorkActive()) { // 无网络连接
            return false;
        }
        return true;
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {

    }

    @Override
    public void setBuyDemandListData(ParseMultiBuyDemandListItemBean resultBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {

    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {

    }

    /**
     * Uses reflection to reach ViewPager2's private RecyclerView and multiply that RecyclerView's
     * private mTouchSlop by sensitivity. For example, a slop of 8 px with sensitivity 3 becomes 24
     * px. If either field is not found or not accessible, the stack trace is printed and the slop
     * stays unchanged.
     */
    private void reduceDragSensitivity(ViewPager2 viewPager2, int sensitivity) {
        try {
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewPager2);

            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
            mTouchSlopField.set(mRecyclerView, mTouchSlop * sensitivity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
