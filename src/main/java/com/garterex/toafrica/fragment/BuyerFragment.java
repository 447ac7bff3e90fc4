/*
 * Shows the buyer's personal page: either a login/register panel or the signed-in user's name and
 * QR image, plus a shortcut grid and rows, and badges for the cart count and posted buying tasks.
 * Login state is read from CommonConstants.getUserInfoBean() in onCreateView and onResume and
 * cached in isLogin, which most navigation handlers check before falling back to the phone login
 * screen. BuyerPresenter is built in onActivityCreated, fills the grid through setGridAdapter and
 * reports the cart count back through getCartCountSharedpreference, which draws the badge. The
 * threadEnd flag makes onStart and onHiddenChanged start a new cart count fetch only after the
 * previous one has reported back. As an Observer, update redraws the post-task badge on the UI
 * thread.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandLeadManageActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteManageNavigationActivity;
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
import com.garterex.toafrica.presenter.BuyerPresenter;
import com.garterex.toafrica.view.IBuyerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 买家管理ui
 */
public class BuyerFragment extends BaseFragment<BuyerPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, IBuyerView, Observer {


    private LinearLayout ll_buyer_login;
    private Button bt_buyer_login;
    private Button bt_buyer_register;
    /**
     * Cached login state, refreshed in onCreateView and onResume; the click handlers read this
     * instead of querying CommonConstants again.
     */
    private boolean isLogin = false;
    private RelativeLayout rl_buyer_settings;
    private GridView gv_buyer_item;
    private ImageView iv_buyer_logo;
    private TextView tv_buyer_name;
    private RelativeLayout rl_favorite_products;
    private RelativeLayout rl_favorite_supplier;
    private TextView tv_badge;
    /**
     * Cart badge, created on first use in initBadgeView and anchored to tv_badge.
     */
    private BadgeView badge;
    /**
     * True when no cart count fetch is pending; set to false before presenter.obtainCartCount and
     * back to true only in getCartCountSharedpreference.
     */
    private boolean threadEnd = true;
    private TextView tv_mail_unread;
    /**
     * Unread mail badge, shown or hidden by updateUnreadMailNumData and by the preference listener
     * registered in onCreateView.
     */
    private BadgeView bv_mail_unread;

    private TextView tv_post_task;
    /**
     * Post-task badge, created on first use in initBuyleadBadgeView and anchored to tv_post_task.
     */
    private BadgeView bv_post_task;
    /**
     * Bound to R.id.rl_to_buying_order; clicks on it go to toManageBuyingQuote.
     */
    private RelativeLayout iv_buyer_order;
    private RelativeLayout rl_bf_my_orders;
    private RelativeLayout rl_to_shopcart;
    private RelativeLayout rl_receive_addresses;
    private RelativeLayout rl_to_buying_leads;
    private RelativeLayout rl_subscribe_manage;


    /**
     * Runs after onCreateView, so gv_buyer_item is already found when the presenter calls back
     * into setGridAdapter; presenter stays null until this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new BuyerPresenter(this, layoutInflater);
        presenter.setGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Login state is decided before inflation so that hideLayout further down can pick which
        // panel to show.
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        v = inflater.inflate(R.layout.buyer_fragment, container, false);
        // The preferences must be ready before the listener is registered at the end of this
        // method and before initBuyleadBadgeView reads postTaskNumber.
        initSharedPreferences();
        initSharePreferencesPostTask();
        tv_badge = v.findViewById(R.id.badge_text);//购物车圈圈
        rl_buyer_settings = v.findViewById(R.id.rl_buyer_settings);
        rl_buyer_settings.setOnClickListener(this);
        iv_buyer_logo = v.findViewById(R.id.iv_buyer_logo);
        iv_buyer_logo.setOnClickListener(this);
        ll_buyer_login = v.findViewById(R.id.ll_buyer_login);
        bt_buyer_login = v.findViewById(R.id.bt_buyer_login);
        bt_buyer_register = v.findViewById(R.id.bt_buyer_register);
        tv_buyer_name = v.findViewById(R.id.tv_buyer_name);
        rl_bf_my_orders = v.findViewById(R.id.rl_bf_my_orders);
        rl_to_shopcart = v.findViewById(R.id.rl_to_shopcart);
        rl_receive_addresses = v.findViewById(R.id.rl_receive_addresses);
        rl_to_buying_leads = v.findViewById(R.id.rl_to_buying_leads);
        iv_buyer_order = v.findViewById(R.id.rl_to_buying_order);
        rl_subscribe_manage = v.findViewById(R.id.rl_subscribe_manage);


        iv_buyer_order.setOnClickListener(this);
        bt_buyer_login.setOnClickListener(this);
        bt_buyer_register.setOnClickListener(this);
        rl_bf_my_orders.setOnClickListener(this);
        rl_to_shopcart.setOnClickListener(this);
        rl_receive_addresses.setOnClickListener(this);
        rl_to_buying_leads.setOnClickListener(this);
        rl_subscribe_manage.setOnClickListener(this);
        // Needs every view found above it; onResume calls it again to follow login changes made in
        // other screens.
        hideLayout();


        gv_buyer_item = v.findViewById(R.id.gv_buyer_item);
        gv_buyer_item.setOnItemClickListener(this);
        rl_favorite_products = v.findViewById(R.id.rl_favorite_products);
        rl_favorite_products.setOnClickListener(this);
        // The favorite products row starts hidden; grid position 0 opens the same screen.
        rl_favorite_products.setVisibility(View.GONE);
        rl_favorite_supplier = v.findViewById(R.id.rl_favorite_supplier);
        rl_favorite_supplier.setOnClickListener(this);

        tv_mail_unread = v.findViewById(R.id.tv_badge_mail_unread);


        tv_post_task = v.findViewById(R.id.tv_badge_buylead_post);

        // 注册SharedPreferences数据监听事件;
        sharedPreferences.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (("unreadMailNum").equals(key)) {
                    int unReadNumber = sharedPreferences.getInt("unreadMailNum", 0);
                    // For example, a stored count of 0 hides the badge, while a stored count of 5
                    // does nothing here.
                    if (unReadNumber == 0) {
                        if (bv_mail_unread != null) {
                            bv_mail_unread.setVisibility(View.GONE);
                            bv_mail_unread.setText(unReadNumber + "");
                            bv_mail_unread.setBadgePosition(2);
                        }
                    }
                }
            }
        });

        return v;
    }

    /**
     * hide/show fragment transactions do not call onStart, so the same guarded refresh as onStart
     * is repeated here when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            if (threadEnd) {
                threadEnd = false;
                initMailBadgeView();
                if (CommonConstants.getUserInfoBean() != null) {
                    presenter.obtainCartCount(CommonConstants.getUserInfoBean());
                } else {
                    // When logged out no fetch is made: a count of 0 hides the cart badge and
                    // resets threadEnd straight away.
                    getCartCountSharedpreference(0);
                }
            }
        }
    }

    /**
     * A new fetch starts only if the previous one has reported back; otherwise this call does
     * nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (threadEnd) {
            threadEnd = false;
            initMailBadgeView();
            if (CommonConstants.getUserInfoBean() != null) {
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            } else {
                getCartCountSharedpreference(0);
            }
        }
    }

    /**
     * 初始化角标
     */
    public void initBadgeView(int size) {
        if (badge == null) {
            badge = new BadgeView(getActivity(), tv_badge);
        }
        if (CommonConstants.getUserInfoBean() != null) {
            if (size > 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(size + "");
                badge.setBadgePosition(2);
                badge.show();
            } else {
                badge.setVisibility(View.INVISIBLE);//设置了textview的布局隐藏
            }
        } else {
            badge.setVisibility(View.INVISIBLE);//设置了textview的布局隐藏
        }
        initMailBadgeView();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observable notifications can arrive off the main thread, and view changes must run on
        // it, so the redraw is posted through runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBuyleadBadgeView();
            }
        });

    }

    /**
     * When logged out, both the badge and its anchor text are hidden. When logged in, both are
     * shown and both open the post-task screen through the presenter; the number comes from the
     * postTaskNumber preference.
     */
    private void initBuyleadBadgeView() {
        // The anonymous click listeners below use this captured reference, so they keep the
        // presenter that was current when this method ran.
        final BuyerPresenter mPresenter = presenter;
        if (bv_post_task == null) {
            bv_post_task = new BadgeView(getActivity(), tv_post_task);
        }
        bv_post_task.setBadgePosition(2);
        bv_post_task.show();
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

            int taskNum = sharedPreferencesPostTask.getInt("postTaskNumber", 0);

            // For example, a count of 4 sets the text to "4"; a count of 0 leaves whatever text
            // the badge already had.
            if (taskNum > 0) {
                bv_post_task.setText(taskNum + "");
            }

        }
    }


    /**
     * Called back by the presenter from onActivityCreated.
     */
    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
        gv_buyer_item.setAdapter(mBaseAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each case maps a clicked view id to its screen; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.bt_buyer_login://登录
                toLogin();
                break;
            case R.id.bt_buyer_register://注册
                toRegister();
                break;
            case R.id.iv_buyer_logo://二维码
                // Checks the user bean directly rather than isLogin; when logged out, tapping the
                // logo does nothing.
                if (CommonConstants.getUserInfoBean() != null) {
                    Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
                    List<String> list = new ArrayList<String>();
                    list.add(CommonConstants.getUserInfoBean().getQrCodeUrl());
                    // ShowBigImageActivity receives a list with a single entry, the QR code URL,
                    // under the key "imagelist".
                    intent.putStringArrayListExtra("imagelist", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
            case R.id.rl_bf_my_orders://我的订单
                toAllOrders();
                break;
            case R.id.rl_buyer_settings://设置
                // Settings open whether or not the user is logged in.
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.rl_favorite_products://我的收藏
                if (isLogin) {
                    startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
                } else {
                    toLogin();
                }

                break;
            case R.id.rl_favorite_supplier://收藏的供应商
                if (isLogin) {
                    startActivity(new Intent(getActivity(), FavoriteActivity.class));
                }  else {
                    toLogin();
                }

                break;
            case R.id.rl_receive_addresses://邮寄联系人
                toManageDeliveryAddress();
                break;

            case R.id.rl_subscribe_manage:
                toSubscribeManage();
                break;

            case R.id.rl_to_buying_leads:
                toManageBuyingLeads();
                break;
            case R.id.rl_to_buying_order:
                toManageBuyingQuote();
                break;
            case R.id.rl_to_shopcart://购物车
                toShopcart();
                break;
            default:
                break;
        }
    }

    private void toSubscribeManage() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), SubscribeManageActivity.class));
        } else {
            toLogin();
        }
    }

    private void toManageBuyingQuote() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), BuyDemandQuoteManageNavigationActivity.class));
        } else  {
            toLogin();
        }
    }

    private void toManageBuyingLeads() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), BuyDemandLeadManageActivity.class));
        } else {
            toLogin();
        }
    }

    private void toManageDeliveryAddress() {
        if (isLogin) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), MailContactActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    private void toShopcart() {
        if (isLogin) {
            // Uses the context field for the intent, not getActivity().
            startActivity(new Intent(context, ShopcartActivity.class));
        } else {
            toLogin();
        }
    }

    private void toAllOrders() {
        if (isLogin) {
            Bundle bundle = new Bundle();
            // Passes the fixed value 8 under the key "Tag" to OrderManagementActivity.
            bundle.putInt("Tag", 8);
            Intent intent = new Intent(getActivity(), OrderManagementActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            toLogin();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.gv_buyer_item) {
            if (isLogin) {
                switch (position) {
                    //我的收藏
                    case 0:
                        startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), OrderProductsActivity.class));
                        break;
                    //收货地址
                    case 2:
                        Bundle bundle = new Bundle();
                        // The delivery address screen is started with the normal boot mode value
                        // under "BootModeActivityKey".
                        bundle.putString("BootModeActivityKey", "BootModeActivityValueNormal");
                        Intent intent = new Intent(getActivity(), OrderDeliveryAddressActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            } else {
                toLogin();
            }
        }

    }


    /**
     * Both login and registration start their screens with "BOOT_MODE" set to "normal".
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toRegister() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserRegisterByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Login can change in other activities, so each resume re-reads the user bean. For a logged-in
     * user it loads the QR image into the logo at 80dp square, with supplier_head_image as the
     * placeholder.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommonConstants.getUserInfoBean() != null) {
            CommonConstants.getUserInfoBean();
            PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), iv_buyer_logo, UIUtils.dip2px(80), UIUtils.dip2px(80), R.drawable.supplier_head_image);
            isLogin = true;
        } else {
            isLogin = false;
        }
        hideLayout();
    }


    /**
     * When logged in, the login panel is hidden and the user name shown. When logged out, the logo
     * is reset to the default image, because onResume skips the image load in that case.
     */
    private void hideLayout() {
        if (isLogin) {
            ll_buyer_login.setVisibility(View.GONE);
            tv_buyer_name.setVisibility(View.VISIBLE);
            // The user bean is non-null here because isLogin was set to true only after a non-null
            // check.
            tv_buyer_name.setText(CommonConstants.getUserInfoBean().getUserName());
        } else {
            iv_buyer_logo.setImageResource(R.drawable.supplier_head_image);
            ll_buyer_login.setVisibility(View.VISIBLE);
            tv_buyer_name.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback carrying the cart count; it reopens the threadEnd gate so the next
     * onStart or show can fetch again.
     */
    @Override
    public void getCartCountSharedpreference(int size) {
        initBadgeView(size);
        threadEnd = true;
    }


    @Override
    public void updateUnreadMailNumData(int unReadNumber) {

        //把邮寄未读消息数量缓存到本地
        edit.putInt("unreadMailNum", unReadNumber);
        // commit writes synchronously, and a changed value also fires the preference listener
        // registered in onCreateView.
        edit.commit();
        if (unReadNumber != 0) {
            bv_mail_unread.setVisibility(View.VISIBLE);//设置了textview的布局显示
            bv_mail_unread.setText(unReadNumber + "");
            bv_mail_unread.setBadgePosition(2);
            bv_mail_unread.show();
        } else {
            bv_mail_unread.setVisibility(View.INVISIBLE);//设置了textview的布局隐藏
        }
    }

    private void initMailBadgeView() {
    }

    public void test(View view) {
    }

}
