/*
 * Drives the buyer home screen. It shows either a login and register prompt or the signed-in
 * user's name and QR-code image, and it routes taps on its rows, grid cells and buttons to other
 * activities; most entries send signed-out users to phone login instead. A BuyerPresenter, created
 * once the activity exists, supplies the grid adapter and fetches the shopping-cart count, which
 * comes back through getCartCountSharedpreference to draw a badge. The threadEnd flag keeps
 * onStart and onHiddenChanged from asking for a new count while one is still pending. Login state
 * is re-read from CommonConstants in onCreateView and onResume, and an Observer notification
 * redraws the post-task badge on the UI thread.
 */
package com.garterex.toafrica.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandLeadManageActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.FavoriteProductsActivity;
import com.garterex.toafrica.activity.MailContactActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.OrderDeliveryAddressActivity;
import com.garterex.toafrica.activity.OrderManagementActivity;
import com.garterex.toafrica.activity.OrderProductsActivity;
import com.garterex.toafrica.activity.ShopcartActivity;
import com.garterex.toafrica.activity.ShowBigImageActivity;
import com.garterex.toafrica.activity.SubscribeManageActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.presenter.BuyerPresenter;
import com.garterex.toafrica.view.IBuyerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as the presenter's IBuyerView, as the click handler for its own views and grid, and as an
 * Observer whose notifications refresh the post-task badge; the view field v, the presenter and
 * the preference fields used here are inherited.
 */
@SuppressLint("ValidFragment")
public class BuyerFragmentV2 extends BaseFragment<BuyerPresenter> implements
        View.OnClickListener, AdapterView.OnItemClickListener,IBuyerView, Observer {
    private static final String TAG = "BuyerFragmentV2";
    /**
     * Mirrors whether CommonConstants holds a user bean and is refreshed in onCreateView and
     * onResume; every login-gated navigation checks it, so a login made elsewhere only counts here
     * after the next onResume.
     */
    private boolean isLogin = false;
    /**
     * Bound to the rl_to_buying_order row, whose tap opens the received-quote screen.
     */
    private RelativeLayout iv_buyer_order;
    private ImageView iv_buyer_logo;
    private TextView tv_buyer_login;
    private TextView tv_buyer_register;
    private TextView tv_buyer_name;
    private GridView gv_buyer_item;
    private LinearLayout ll_buyer_login;
    private RelativeLayout rl_bf_my_orders , rl_to_shopcart ,rl_to_buying_leads , rl_subscribe_manage;
    private TextView tv_post_task;
    private RelativeLayout rl_favorite_supplier;

    private TextView tv_change_to_supplier;
    private TextView tv_welcomeText;
    private ImageView iv_settings;

    /**
     * Host callback for switching to the supplier page; onAttach overwrites whatever
     * newInstance(listener) set with the host activity.
     */
    private OnBuyerSupplierSwitchOptionListener optionListener;
    /**
     * True when no cart-count request is pending. onStart and onHiddenChanged clear it before
     * asking the presenter, and getCartCountSharedpreference sets it back; until that callback
     * arrives, neither method asks again.
     */
    private boolean threadEnd = true;
    private TextView tv_badge;
    /**
     * Cart badge, created on the first count and reused for every later count.
     */
    private BadgeView badge;

    /**
     * Post-task badge anchored to tv_post_task, created lazily in initBuyleadBadgeView.
     */
    private BadgeView bv_post_task;

    public static BuyerFragmentV2 newInstance(){
        return  newInstance(new Bundle());
    }

    public static BuyerFragmentV2 newInstance(Bundle bundle){
        BuyerFragmentV2 buyerFragment =new BuyerFragmentV2();
        buyerFragment.setArguments(bundle);
        return buyerFragment;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; on re-creation
     * the listener comes back through onAttach.
     */
    public  BuyerFragmentV2(){

    }

    public void setOptionListener( OnBuyerSupplierSwitchOptionListener optionListener){
        this.optionListener = optionListener;
    }

    /**
     * Same as newInstance() but with a listener preset; since onAttach replaces it, the preset
     * only matters until attachment.
     */
    public static BuyerFragmentV2 newInstance(OnBuyerSupplierSwitchOptionListener optionListener){
        Bundle bundle = new Bundle();
        BuyerFragmentV2 buyerFragment =new BuyerFragmentV2();
        buyerFragment.setOptionListener(optionListener);
        buyerFragment.setArguments(bundle);
        return buyerFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        // Fails fast when the host cannot take the supplier-switch request, so tv_change_page has
        // a target once attached.
        if(!(activity instanceof OnBuyerSupplierSwitchOptionListener)){
            throw new IllegalArgumentException("activity must implement OnBuySupplierSwitchOptionListener interface.");
        }
        optionListener = (OnBuyerSupplierSwitchOptionListener)activity;

    }

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // The presenter exists only from here on, and onStart runs after this in the lifecycle.
        // setGridAdapter calls back into setGridAdapter(MyBaseAdapter), which needs gv_buyer_item,
        // already bound by onCreateView.
        presenter = new BuyerPresenter(this,layoutInflater);
        presenter.setGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Login state is read before inflation so that hideLayout, at the end of this method,
        // shows the right header.
        if (CommonConstants.getUserInfoBean() != null){
            isLogin = true;
        }else{
            isLogin = false;
        }
         v = inflater.inflate(R.layout.buyer_fragment_2, container, false);
        /** initialize Shared Preferences */
        initSharedPreferences();
        // Both preference setups run here, before onResume reads postTaskNumber through
        // initBuyleadBadgeView.
        initSharePreferencesPostTask();

        tv_badge = (TextView) v.findViewById(R.id.badge_text);
        iv_buyer_logo = (ImageView) v.findViewById(R.id.iv_buyer_logo);
        iv_buyer_logo.setOnClickListener(this);
        ll_buyer_login = (LinearLayout) v.findViewById(R.id.ll_buyer_login);
        tv_buyer_login = (TextView) v.findViewById(R.id.tv_buyer_login);
        tv_buyer_register = (TextView) v.findViewById(R.id.tv_buyer_register);
        tv_buyer_name = (TextView) v.findViewById(R.id.tv_buyer_name);
        rl_bf_my_orders = (RelativeLayout) v.findViewById(R.id.rl_bf_my_orders);
        rl_to_shopcart = (RelativeLayout) v.findViewById(R.id.rl_to_shopcart);
        rl_to_buying_leads = (RelativeLayout) v.findViewById(R.id.rl_to_buying_leads);
        iv_buyer_order = (RelativeLayout) v.findViewById(R.id.rl_to_buying_order);
        rl_subscribe_manage = (RelativeLayout) v.findViewById(R.id.rl_subscribe_manage);

        iv_buyer_order.setOnClickListener(this);
        tv_buyer_login.setOnClickListener(this);
        tv_buyer_register.setOnClickListener(this);
        rl_bf_my_orders.setOnClickListener(this);
        rl_to_shopcart.setOnClickListener(this);
        rl_to_buying_leads.setOnClickListener(this);
        rl_subscribe_manage.setOnClickListener(this);
        gv_buyer_item = (GridView) v.findViewById(R.id.gv_buyer_item);
        gv_buyer_item.setOnItemClickListener(this);
        rl_favorite_supplier = (RelativeLayout) v.findViewById(R.id.rl_favorite_supplier);
        rl_favorite_supplier.setOnClickListener(this);


        tv_post_task = (TextView) v.findViewById(R.id.tv_badge_buylead_post);
        tv_change_to_supplier = (TextView) v.findViewById(R.id.tv_change_page);
        tv_change_to_supplier.setOnClickListener(this);
        iv_settings = (ImageView)v.findViewById(R.id.iv_setting);
        iv_settings.setOnClickListener(this);
        tv_welcomeText = (TextView)v.findViewById(R.id.tv_buyer_text);
        Log.d(TAG,"tv_welcomeText == null " + (tv_welcomeText ==null));
        // Needs isLogin and every header view above to be set first; it reads the user name only
        // in the signed-in branch.
        hideLayout();
        return v;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again and no request is pending;
        // signed-out users get a zero badge without a request, which also resets threadEnd at
        // once.
        if (!hidden) {
            if (threadEnd) {
                threadEnd = false;
                if (CommonConstants.getUserInfoBean() != null){
                    // 加载shopping cart number
                    presenter.obtainCartCount(CommonConstants.getUserInfoBean());

                }else{
                    getCartCountSharedpreference(0);
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same guarded refresh as onHiddenChanged, run each time the fragment starts.
        if(threadEnd){
            threadEnd = false;
            if (CommonConstants.getUserInfoBean() != null){
                // 加载shopping cart number
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            }else{
                getCartCountSharedpreference(0);
            }
        }

    }

    /**
     * Shows the count on the cart badge, including 0; for example, count 3 shows "3" at the top
     * right of tv_badge. The first call builds the badge from getActivity(), so the fragment must
     * be attached.
     */
    public  void initBadgeView(int count){
        if (badge == null) {
            badge = new BadgeView(getActivity(), tv_badge);
        }
        badge.setText(count + "");
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.show();

    }

    /**
     * Observer callback that may come from another thread, so the badge work is posted to the UI
     * thread; it dereferences getActivity(), so it relies on the fragment being attached when
     * notified.
     */
    @Override
    public void update(Observable observable, Object data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBuyleadBadgeView();
            }
        });

    }

    private void initBuyleadBadgeView() {
        // Captured once so that both click listeners use the presenter held at this call.
        final BuyerPresenter mPresenter = presenter;
        if (bv_post_task == null) {
            bv_post_task = new BadgeView(getActivity(), tv_post_task);
        }
        bv_post_task.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        bv_post_task.show();

        // Signed out: the post-task text and its badge are both hidden.
        if (CommonConstants.getUserInfoBean() == null) {
            bv_post_task.setVisibility(View.GONE);
            tv_post_task.setVisibility(View.GONE);

        } else {
            tv_post_task.setVisibility(View.VISIBLE);
            tv_post_task.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.toPostTaskActivity(getActivity());
                }
            });
            bv_post_task.setVisibility(View.VISIBLE);
            bv_post_task.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.toPostTaskActivity(getActivity());
                }
            });
            // Reads the stored task count, defaulting to 0; only a positive count is written into
            // the badge, for example 2 becomes "2".
            int i = sharedPreferencesPostTask.getInt("postTaskNumber", 0);
            if (i > 0) {
                bv_post_task.setText(i + "");
            }

        }

    }


    /**
     * Called back by the presenter from setGridAdapter; gv_buyer_item must already be bound, which
     * onCreateView does before onActivityCreated.
     */
    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
        gv_buyer_item.setAdapter(mBaseAdapter);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. Row targets go through helpers that check isLogin, while
        // settings, login, register and the supplier switch also work signed out.
        switch (v.getId()) {
        case R.id.rl_bf_my_orders:
            toAllOrders();
            break;
        case R.id.rl_to_shopcart:
            toShopcart();
            break;
        case R.id.rl_to_buying_leads:
            toManageBuyingLeads();
            break;
        case R.id.rl_to_buying_order:
            toReceivedBuyingQuote();
            break;
        case R.id.rl_subscribe_manage:
            toSubscribeManage();
            break;

        case R.id.tv_buyer_login:
            toLogin();
            break;
        case R.id.tv_buyer_register:
            toRegister();
            break;

        case R.id.rl_favorite_supplier:
            if(isLogin){
                startActivity(new Intent(getActivity() , FavoriteActivity.class));
            }else {
                toLogin();
            }
            break;
        // Opens the user's QR-code URL as a one-image list under "imagelist"; when signed out, the
        // tap does nothing.
        case R.id.iv_buyer_logo :
            if(CommonConstants.getUserInfoBean() !=null){
                Intent intentSource = new Intent(getActivity(),
                        ShowBigImageActivity.class);

                List<String> imagLinks = new ArrayList<String>();
                imagLinks.add(CommonConstants.getUserInfoBean().getQrCodeUrl());
                intentSource.putStringArrayListExtra("imagelist",  (ArrayList<String>) imagLinks);
                startActivity(intentSource);
            }

            break;
        // Hands the switch to the host through optionListener and only logs when the listener is
        // absent.
        case R.id.tv_change_page:
            if(optionListener !=null) {
                Log.d(TAG, "switchToSupplierFragment");
                optionListener.switchToSupplierFragment();
            }else{
                Log.d(TAG, "switchToSupplierFragment fail : optionListener == null");
            }
            break;
        case R.id.iv_setting:
            Log.d(TAG, "setting");
            startActivity(new Intent(getActivity(), MoreActivity.class));
            break;
        default:
            break;
        }

    }

    private void toSubscribeManage() {
        if(isLogin){
            startActivity(new Intent(getActivity(), SubscribeManageActivity.class));
        }else{
            toLogin();
        }
    }

    private void toManageBuyingQuote() {
        if(isLogin){
            startActivity(new Intent(getActivity(), BuyDemandQuoteReceivedActivity.class));
        }else{
            toLogin();
        }
    }

    private void toReceivedBuyingQuote() {
        if(isLogin){
            startActivity(new Intent(getActivity(), BuyDemandQuoteReceivedActivity.class));
        }else{
            toLogin();
        }
    }

    private void toManageBuyingLeads() {
        if(isLogin){
            startActivity(new Intent(getActivity(), BuyDemandLeadManageActivity.class));
        }else{
            toLogin();
        }
    }

    private void toManageDeliveryAddress() {
        if(isLogin){
            Bundle intentBundle = new Bundle();
            Intent intent = new Intent(getActivity(),
                    MailContactActivity.class);
            intent.putExtras(intentBundle);

            startActivity(intent);
        }else{
            toLogin();
        }
    }

    private void toShopcart() {
        if(isLogin){
            startActivity(new Intent(context, ShopcartActivity.class));
        }else{
            toLogin();
        }
    }

    private void toAllOrders() {
        if(isLogin){
            Bundle orderBundle = new Bundle();
            orderBundle.putInt("Tag", 8);
            Intent orderIntent = new Intent(getActivity(),
                    OrderManagementActivity.class);
            orderIntent.putExtras(orderBundle);
            startActivity(orderIntent);
        }else{
            toLogin();
        }
    }

    /**
     * Handles only grid taps. Positions 0, 1 and 2 open favourite products, ordered products and
     * delivery addresses, so they depend on the item order of the presenter's adapter; other
     * positions do nothing. Signed-out users go to login whichever cell they tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
        case R.id.gv_buyer_item:
            if(isLogin){

                switch (position) {
                case 0:

                    startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(),OrderProductsActivity.class));

                    break;
                case 2:
                    Bundle intentBundle = new Bundle();
                    intentBundle.putString("BootModeActivityKey","BootModeActivityValueNormal");
                    Intent intent = new Intent(getActivity(), OrderDeliveryAddressActivity.class);
                    intent.putExtras(intentBundle);
                    startActivity(intent);
                    break;

                default:
                    break;
                }
            }else{
                toLogin();
            }
            break;
        default:
            break;
        }

    }

    /**
     * Starts phone login with BOOT_MODE "normal" and doesn't wait for a result, so isLogin changes
     * only when onResume re-reads the user bean.
     */
    private void toLogin() {
        Bundle userBundle = new Bundle();
        Intent userIntent = new Intent(getActivity(),
                UserLoginByPhoneActivity.class);
        userBundle.putString("BOOT_MODE", "normal");
        userIntent.putExtras(userBundle);
        startActivity(userIntent);
    }

    private void toRegister(){
        Bundle userBundle = new Bundle();
        Intent userIntent = new Intent(getActivity(),
                UserRegisterByPhoneActivity.class);
        userBundle.putString("BOOT_MODE", "normal");
        userIntent.putExtras(userBundle);
        startActivity(userIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes login state on every resume, so a login completed in a started activity shows
        // up on return.
        if(CommonConstants.getUserInfoBean() !=null){
            isLogin = true;
        }else{
            isLogin = false;
        }

        if (CommonConstants.getUserInfoBean() != null) {
            /** LOGO */
            PicassoUtils.setPicture(
                    getActivity(),
                    CommonConstants.getUserInfoBean().getQrCodeUrl(),
                    iv_buyer_logo,
                    UIUtils.dip2px(80.0F),
                    UIUtils.dip2px(80.0F),
                    R.drawable.supplier_head_image);

            isLogin = true;
        } else {
            isLogin = false;
        }

        // The header and post-task entry are redrawn only after isLogin is settled, since both
        // depend on it.
        hideLayout();
        // The post-task entry follows the login and the stored number of tasks.
        initBuyleadBadgeView();
    }

    /**
     * Swaps between the signed-in header (logo and name) and the welcome text with login links;
     * when signed out it also resets the logo to the default drawable, so a previous user's image
     * isn't kept.
     */
    private void hideLayout() {
        if (isLogin){
            tv_welcomeText.setVisibility(View.GONE);
            iv_buyer_logo.setVisibility(View.VISIBLE);
            ll_buyer_login.setVisibility(View.GONE);
            tv_buyer_name.setVisibility(View.VISIBLE);
            tv_buyer_name.setText(CommonConstants.getUserInfoBean().getUserName());
        }else{
            tv_welcomeText.setVisibility(View.VISIBLE);
            iv_buyer_logo.setVisibility(View.GONE);
            iv_buyer_logo.setImageResource(R.drawable.supplier_head_image);
            ll_buyer_login.setVisibility(View.VISIBLE);
            tv_buyer_name.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback with the cart count; it draws the badge and then sets threadEnd, ending
     * the pending request so the next onStart or show can ask again.
     */
    @Override
    public void getCartCountSharedpreference(int count) {
        initBadgeView(count);
        threadEnd = true;
    }

    /**
     * Persists the unread mail count under "unreadMailNum"; this fragment itself doesn't display
     * it.
     */
    @Override
    public void updateUnreadMailNumData(int unreadNum) {
        edit.putInt("unreadMailNum",unreadNum);
        edit.commit();
    }

    public void test(View btn){

    }

}
