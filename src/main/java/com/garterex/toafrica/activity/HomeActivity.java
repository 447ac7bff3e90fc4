/*
 * Hosts the app's main screen, where a five-button footer (Home, Sourcing, Messenger, Info, Me)
 * picks which fragment is shown. It does this by turning an int code into a string tag and passing
 * it to switchFragmentView, with the fragments registered in mapFragments under those tags by
 * initFragmentView and initView2. The demand, buyer and supplier fragments are stored in
 * onSaveInstanceState and fetched back in initView2. onCreate also tries an automatic login with
 * credentials kept in shared preferences, whose result returns through loginResult, and starts
 * polling PostTaskService until onDestroy. Fragments and in-app broadcasts can steer the screen
 * through the callback methods here and setCurrentTag.
 */
package com.garterex.toafrica.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.fragment.BaseHomeSearchFragment;
import com.garterex.toafrica.fragment.BuyerFragmentV2;
import com.garterex.toafrica.fragment.DemandFragment;
import com.garterex.toafrica.fragment.HomeFragment;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.fragment.MarketFragment;
import com.garterex.toafrica.fragment.MessengerFragment;
import com.garterex.toafrica.fragment.SellerFragment;
import com.garterex.toafrica.fragment.SupplierFragment;
import com.garterex.toafrica.fragment.UserFragment;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomRadioGroup;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.HomePresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity<HomePresenter> implements
        RadioGroup.OnCheckedChangeListener, BaseHomeSearchFragment.ITitleClickListener,
        SellerFragment.ISellerClickListener, IHomeView, BuyModel.OnImageViewPagerClickListener,
        OnBuyerSupplierSwitchOptionListener {
    private static final String TAG = "HomeActivity";

    private CustomRadioGroup footer;
    private HomeFragment homeFragment;
    private DemandFragment demandFragment;
    private MarketFragment marketFragment;
    private MessengerFragment messengerFragment;
    private UserFragment userFragment;
    private SellerFragment sellerFragment;
    private SupplierFragment supplierFragment;
    private MarketFirstPageFragment marketFirstFragment;
    private BuyerFragmentV2 buyerFragment;

    /**
     * Tag code that the Me footer button (index 4) loads. It starts as the buyer view (51), and
     * toBuyerFragment sets it back to 51.
     */
    private int radio4SelectedFragment = FRAGMENT5B;

    /**
     * Codes that loadFragment turns into fragment tags. Each one is matched against the keys put
     * into mapFragments in initFragmentView and initView2, where 1, 2, 4, 5, 6, 7, 51 and 53 are
     * registered.
     */
    private static final int FRAGMENT1 = 1, FRAGMENT1CF = 11, FRAGMENT1CS = 12, FRAGMENT1CT = 13, FRAGMENT2 = 2,
            FRAGMENT4 = 4, FRAGMENT5 = 5, FRAGMENT5B = 51, FRAGMENT5SS = 53, FRAGMENT6 = 6, FRAGMENT7 = 7;
    /**
     * Broadcast action this activity listens for; both the receiver's check and the filter built
     * in registerBoradcastReceiver use it.
     */
    private final String ACTION_NAME = "中非资讯广播";

    /**
     * Unchecked icons, checked icons and labels for the footer are parallel arrays that
     * initContentView reads by the same index, so all three must keep the same length and order.
     */
    private int itemImage[] = {
            R.drawable.home_bottom_1,
            R.drawable.home_bottom_2,
            R.drawable.tabbar_icon_messenger_nor,
            R.drawable.home_bottom_3,
            R.drawable.home_bottom_4
    }; //tabbar文字下方图标
    private int itemCheckedImage[] = {
            R.drawable.home_bottom_1s,
            R.drawable.home_bottom_2s,
            R.drawable.tabbar_icon_messenger_pre,
            R.drawable.home_bottom_3s,
            R.drawable.home_bottom_4s
    };//tabbar文字下方选中时候的图标
    private String itemText[] = {"Home", "Sourcing", "Messenger", "Info", "Me"};

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("dream", "dream1");
        // autoLoginLogic calls presenter.login, so the presenter created in initData must already
        // exist when this runs.
        autoLoginLogic();
        // Polling of PostTaskService runs for the activity's lifetime, started with an interval
        // argument of 120. onDestroy stops it using the same class and action string.
        UIUtils.startPollingService(this, 120, PostTaskService.class,
                "com.garterex.toafrica.service.PostTaskService");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView; both must stay matched so the receiver is
        // not left registered after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
        UIUtils.stopPollingService(this, PostTaskService.class,
                "com.garterex.toafrica.service.PostTaskService");
        destroyPush();
    }

    /**
     * Treats the user as logged out only when both the saved name and password are empty, writing
     * isUserLogin false. If either is present, both go to presenter.login and into OaApplication's
     * static fields, and startRim is called. isUserLogin becomes true only later, in loginResult.
     */
    private void autoLoginLogic() {
        initSharedPreferences();
        String name = sharedPreferences.getString("user_login_name", null);
        String pwd = sharedPreferences.getString("user_login_password", null);
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(pwd)) {
            Log.d(TAG, "isUserLogin : false");
            edit.putBoolean("isUserLogin", false);
            edit.commit();
        } else {
            Log.d(TAG, "isUserLogin : true");
            presenter.login(name, pwd);
            OaApplication.mUname = name;
            OaApplication.mPwd = pwd;
            ((OaApplication) getApplication()).startRim();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so the extras read next come from this
        // delivery and not from the one that first started the activity.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        Object parcelable = bundle.getSerializable("delVal");
        // Only a MartketShowBean stored under delVal triggers a switch, to tag "6"
        // (marketFragment), with the whole bundle passed along; any other extras are ignored.
        if (parcelable instanceof MartketShowBean) {
            switchFragmentView("6", bundle);
        }
    }

    @Override
    public void switchToBuyerFragment() {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = 5;
        footer.setCheckedIndexWithoutAction(4);// 切换到 Me 的RadioButton
        loadFragment(FRAGMENT5B);
    }

    @Override
    public void switchToSupplierFragment() {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = 5;
        footer.setCheckedIndexWithoutAction(4);// 切换到 Me 的RadioButton
        loadFragment(FRAGMENT5SS);
    }

    @Override
    public void switchToBuyingSourceFragment() {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = 2;
        footer.setCheckedIndexWithoutAction(1);// 切换到 Sourcing 的RadioButton
        loadFragment(FRAGMENT2);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.home);
        registerBoradcastReceiver();
        initFragmentView();
        initContentView();
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {

    }

    /**
     * Reacts only to ACTION_NAME and hands the whichFragment extra to setCurrentTag. It is
     * registered as not exported, so other apps cannot deliver broadcasts to it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                String whichFragment = intent.getStringExtra("whichFragment");

                setCurrentTag(whichFragment);

            }
        }
    };

    /**
     * Set when the activity restores saved state; initFragmentView then builds a new HomeFragment
     * instead of reusing the one it holds.
     */
    private boolean memory_collect = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only fragments attached to the manager can be stored with putFragment. Each is saved
        // under its simple class name, which is the same key initView2 reads back.
        if (null != demandFragment && demandFragment.isAdded()) {
            Log.d(TAG, "onRestoreInstanceState : put fragment : " + DemandFragment.class.getSimpleName());
            getSupportFragmentManager().putFragment(outState, DemandFragment.class.getSimpleName(), demandFragment);
        }
        if (null != buyerFragment && buyerFragment.isAdded()) {
            Log.d(TAG, "onRestoreInstanceState : put fragment : " + BuyerFragmentV2.class.getSimpleName());
            getSupportFragmentManager().putFragment(outState, BuyerFragmentV2.class.getSimpleName(), buyerFragment);
        }
        if (null != supplierFragment && supplierFragment.isAdded()) {
            Log.d(TAG, "onRestoreInstanceState : put fragment : " + SupplierFragment.class.getSimpleName());
            getSupportFragmentManager().putFragment(outState, SupplierFragment.class.getSimpleName(), supplierFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        memory_collect = true;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
        // With saved state, the three stored fragments are fetched by their class-name keys. The
        // buyer and supplier ones are then removed from the manager, while the demand fragment is
        // kept.
        if (null != savedInstanceState) {
            demandFragment = (DemandFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, DemandFragment.class.getSimpleName());
            Log.d(TAG, "get the old demand fragment : demandFragment == null ? : " + (null == demandFragment));
            buyerFragment = (BuyerFragmentV2) getSupportFragmentManager().getFragment(
                    savedInstanceState, BuyerFragmentV2.class.getSimpleName());
            Log.d(TAG, "get the old buyer fragment : buyerFragment == null ? : " + (null == buyerFragment));

            supplierFragment = (SupplierFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, SupplierFragment.class.getSimpleName());
            Log.d(TAG, "get the old supplier fragment : supplierFragment == null ? : " + (null == supplierFragment));

            // The fields keep the removed instances, so the null checks below do not replace them,
            // and those same objects are what mapFragments receives.
            if (null != buyerFragment) {
                Log.d(TAG, "remove buyerFragment.");
                getSupportFragmentManager().beginTransaction().remove(buyerFragment).commit();
            }
            if (null != supplierFragment) {
                Log.d(TAG, "remove supplierFragment.");
                getSupportFragmentManager().beginTransaction().remove(supplierFragment).commit();
            }
        }

        if (null == demandFragment) {
            demandFragment = new DemandFragment();
            Log.d("test1", "HomeActivity demandFragment is null, new : " + demandFragment + " , this.toStr : " + demandFragment.toString());
            Log.d(TAG, "can not get the old demand fragment : demandFragment == null ? : " + (null == demandFragment));
        }

        if (null == buyerFragment) {
            // Only a newly created buyer fragment is added here as an observer of
            // PostTaskDBManager.
            buyerFragment = BuyerFragmentV2.newInstance(this);
            PostTaskDBManager.getInstance().addObserver(buyerFragment);
            Log.d("test1", "HomeActivity buyerFragment is null, new : " + buyerFragment + " , this.toStr : " + buyerFragment.toString());
            Log.d(TAG, "can not get the old buyer fragment : buyerFragment == null ? : " + (null == buyerFragment));
        }

        if (null == supplierFragment) {
            supplierFragment = SupplierFragment.newInstance(this);
            Log.d("test1", "HomeActivity demandFragment is null, new : " + supplierFragment + " , this.toStr : " + supplierFragment.toString());
            Log.d(TAG, "can not get the old supplier fragment : supplierFragment == null ? : " + (null == supplierFragment));
        }

        // These keys are FRAGMENT2, FRAGMENT5B and FRAGMENT5SS in string form, which is how
        // loadFragment reaches these fragments.
        mapFragments.put("2", demandFragment);
        mapFragments.put("51", buyerFragment);
        mapFragments.put("53", supplierFragment);
    }

    @Override
    protected void initFragmentView() {

        // HomeFragment is kept across calls unless none exists yet or state was restored. Every
        // other fragment here is created anew on each call, replacing what mapFragments held under
        // the same key.
        if (null == homeFragment || memory_collect) {
            homeFragment = new HomeFragment();
        }

        Log.d("test1", "HomeActivity initFragmentView");

        marketFragment = new MarketFragment();
        marketFirstFragment = new MarketFirstPageFragment();
        messengerFragment = new MessengerFragment();
        userFragment = new UserFragment();
        sellerFragment = new SellerFragment();

        // Registering this activity as the listener routes clicks in these two fragments back to
        // this activity's callback methods.
        homeFragment.setiTitleClickListener(this);
        sellerFragment.setiSellerClickListener(this);
        // Keys are the string forms of FRAGMENT1, FRAGMENT4, FRAGMENT7, FRAGMENT5 and FRAGMENT6.
        // Code 4 maps to marketFirstFragment, while marketFragment sits under "6".
        mapFragments.put("1", homeFragment);
        mapFragments.put("4", marketFirstFragment);
        mapFragments.put("7", messengerFragment);
        mapFragments.put("5", userFragment);
        mapFragments.put("6", marketFragment);

    }

    /**
     * Turns a code into its string tag and passes it to switchFragmentView; for example,
     * FRAGMENT1CF becomes "11".
     */
    private void loadFragment(int position) {
        String fragmentTag = "" + position;
        switchFragmentView(fragmentTag);
    }

    public void initContentView() {
        footer = (CustomRadioGroup) findViewById(R.id.main_footer);

        for (int i = 0; i < itemImage.length; i++) {
            footer.addItem(itemImage[i], itemCheckedImage[i], itemText[i]);
        }

        // Home is checked and loaded before the listener is attached, so this first load does not
        // go through onItemChanged.
        footer.setCheckedIndex(0);
        loadFragment(FRAGMENT1);

        footer.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // Maps the footer index to a 1-based currentFragmentPosition and a fragment code.
                // Index 4 uses radio4SelectedFragment, so Me shows whichever code that field
                // holds.
                switch (footer.getCheckedIndex()) {
                    case 0:
                        currentFragmentPosition = 1;
                        loadFragment(FRAGMENT1);
                        break;
                    case 1:
                        currentFragmentPosition = 2;
                        loadFragment(FRAGMENT2);
                        break;
                    case 2:
                        // Messenger needs a login. When logged out, the login screen opens,
                        // currentFragmentPosition stays as it was, and the footer is set back to
                        // the previous tab's index: from Sourcing (position 2) it calls
                        // setCheckThreeBut(1).
                        if (isLogin()) {
                            currentFragmentPosition = 3;
                            loadFragment(FRAGMENT7);
                        } else {
                            toLogin();
                            footer.setCheckThreeBut(currentFragmentPosition - 1);
                        }
                        break;
                    case 3:
                        currentFragmentPosition = 4;
                        loadFragment(FRAGMENT4);
                        break;
                    case 4:
                        currentFragmentPosition = 5;
                        loadFragment(radio4SelectedFragment);
                        break;
                    default:
                        break;
                }

                // Runs after every branch, including the logged-out one, so the old and current
                // positions end up equal.
                oldFragmentPosition = currentFragmentPosition;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

    }

    @Override
    protected void initData() {
        presenter = new HomePresenter(this, layoutInflater);
    }

    @Override
    public void toCountry() {
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey",
                "BootModeActivityValueNormal");
        Intent intent = new Intent(this, CountryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void toCategory() {
        // Moves the footer to Home first when another tab is checked, so the category view "11"
        // opens with Home highlighted.
        int checkedIndex = footer.getCheckedIndex();
        if (0 != checkedIndex) {
            footer.setCheckedIndex(0);
        }
        loadFragment(FRAGMENT1CF);
    }

    @Override
    public void toShopcart() {
        // A non-null user info bean, set by loginResult, counts as a logged-in user here;
        // otherwise the login screen opens instead of the cart.
        if (null != CommonConstants.getUserInfoBean()) {
            startActivity(new Intent(this, ShopcartActivity.class));
        } else {
            toLogin();
        }
    }

    @Override
    public void toBuyerFragment() {
        // Also resets what the Me button loads, so later taps on Me return to the buyer view.
        radio4SelectedFragment = FRAGMENT5B;
        loadFragment(FRAGMENT5B);
    }

    @Override
    public void loginResult(Object resultBean) {
        // Expects the parsed login response. A null bean leaves the shared user and company info
        // and the isUserLogin flag as they were.
        ParseSingleUserInfoBean bean = (ParseSingleUserInfoBean) resultBean;
        if (null != bean) {
            CommonConstants.setUserInfoBean(bean.getData());
            CommonConstants.setCompanyInfoBean(bean.getCompany());
            UserInfoBean data = bean.getData();
            UserCompanyInfoBean company = bean.getCompany();
            Log.d(TAG, "------> data    : " + data);
            Log.d(TAG, "------> company : " + company);
            edit.putBoolean("isUserLogin", true);
            edit.commit();
        } else {
            Log.d(TAG, "------> parseResultBean == null : " + (null == bean));
        }
    }

    @Override
    public void saveUnreadMailNumData(int unreadNum) {
        // commit writes synchronously, so the stored unread count is on disk when this returns.
        edit.putInt("unreadMailNum", unreadNum);
        edit.commit();
    }

    @Override
    public void toServiceIntroduce(String siUrl) {

        // Codes "1" to "4" pick in-app targets: the about page, the Sourcing tab (footer index 1),
        // the goods list with request_key 2, or the Messenger tab (footer index 2). Any other
        // non-null string is treated as a page address and opened in ServiceIntroduceActivity with
        // an empty title, while null does nothing.
        if (siUrl == null) {
            return;
        } else if (siUrl.equals("1")) {
            startActivity(new Intent(this, AboutAmanboActivity.class));
        } else if (siUrl.equals("2")) {
            footer.setCheckedIndex(1);
        } else if (siUrl.equals("3")) {
            Bundle taskBundle = new Bundle();
            taskBundle.putInt("request_key", 2);
            Intent taskIntent = new Intent(this, GoodListActivity.class);
            taskIntent.putExtras(taskBundle);
            startActivity(taskIntent);
        } else if (siUrl.equals("4")) {
            footer.setCheckedIndex(2);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("si_url", siUrl);
            bundle.putString("title", "");

            Intent intent = new Intent(this, ServiceIntroduceActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void toHistory() {

    }

    @Override
    @Deprecated
    public void toTitleBack() {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    @Deprecated
    public void setGridAdapter(MyBaseAdapter homeIconAdapter) {

    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    @Deprecated
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }


    /**
     * Pager adapter over a fixed list of four fragments read from the fields when it is built. It
     * must therefore be constructed after initFragmentView and initView2 have set them, or the
     * list holds nulls. Page titles are always null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(homeFragment);
            fragments.add(demandFragment);
            fragments.add(marketFirstFragment);
            fragments.add(buyerFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        ContextCompat.registerReceiver(this, mBroadcastReceiver, myIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Opens phone login in normal boot mode. The caller stays on this activity and gets no result
     * back.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startAutoService() {
        startService(new Intent(this, ConnectionService.class));
    }

    private void startPostTaskService() {
        startService(new Intent(this, PostTaskService.class));
    }

    private void stopPostTaskService() {
        stopService(new Intent(this, PostTaskService.class));
    }

    private void initPush() {
    }

    private void destroyPush() {
    }


    //viewpager fragment实现
    class BodyPageAdapter extends PagerAdapter {
        /**
         * Four page entries that all use the same layout, each inflated once in the constructor
         * with no parent.
         */
        private int[] pageLayouts = new int[]{R.layout.main_body_page_a, R.layout.main_body_page_a, R.layout.main_body_page_a, R.layout.main_body_page_a};
        List<View> lists = new ArrayList<View>();

        public BodyPageAdapter() {
            for (int i = 0; i < pageLayouts.length; i++) {
                lists.add(getLayoutInflater().inflate(pageLayouts[i], null));
            }
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = lists.get(0);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(lists.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the View itself as the
            // page key.
            return arg0 == arg1;
        }
    }

}
