/*
 * Shows the supplier side of a personal center screen: it swaps between a logged-in card (name,
 * verification label, picture) and a logged-out card with register and login buttons, and sends
 * taps on the entry rows to other screens. ButterKnife.bind in initView fills the view fields, and
 * initData creates the SupplierPresenter that changeLoginStateView, updateUserInfo and the
 * login-guarded handlers all call, so the presenter must exist before any of them runs. onResume
 * refreshes the user details and then the visible card. The isLogin field is rewritten by each
 * changeLoginStateView call; the order, quotation, subscription and favorites handlers read it to
 * choose between opening their screen and asking the presenter to start login. Switching to the
 * buyer page or the buying source page is handed to the host activity through optionListener.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.activity.SubscribeManageActivity;
import com.garterex.toafrica.activity.SupplierOrderManagementActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.SupplierPresenter;
import com.garterex.toafrica.view.ISupplierView;

/**
 * Implements ISupplierView so the presenter can drive the card switch and the user refresh. The
 * presenter itself lives in the inherited presenter field, typed by the SupplierPresenter
 * parameter.
 */
public class SupplierFragment extends BaseFragment<SupplierPresenter> implements ISupplierView {
    private final static String TAG = "SupplierFragment";
    @BindView(R.id.tv_change_page)
    protected TextView mTvChangePage;
    @BindView(R.id.iv_setting)
    protected ImageView mIvSetting;
    @BindView(R.id.rl_to_received_order)
    protected RelativeLayout mRlReceivedOrder;
    @BindView(R.id.rl_to_my_product)
    protected RelativeLayout mRlMyProduct;
    @BindView(R.id.rl_supplier_info_before_login)
    protected RelativeLayout mRlEntryViewBeforeLogin;//登录前的Layout
    @BindView(R.id.tv_supplier_name)
    protected TextView mTvSupplierName;
    @BindView(R.id.tv_supplier_vertified_text)
    protected TextView mTvSupplierVertifiedText;
    @BindView(R.id.iv_supplier_vertified_logo)
    protected ImageView mTvSupplierVertifiedLogo;
    @BindView(R.id.iv_supplier_logo_after_login)
    protected ImageView mIvSupplierLogo;
    @BindView(R.id.rl_supplier_info_after_login)
    protected RelativeLayout mRlSupplierInfoAfterLogin;//登录后的Layout
    @BindView(R.id.iv_supplier_logo)
    protected ImageView mIvSupplierLogoBeforeLogin;//未登陆时的Logo
    @BindView(R.id.tv_supplier_register)
    protected TextView mTvSupplierRegister;
    @BindView(R.id.tv_supplier_login)
    protected TextView mTvSupplierLogin;

    /**
     * Host callback for switching pages. newInstance(listener) may set it, but onAttach overwrites
     * it with the attaching activity, so the activity is what receives the switch calls.
     */
    public OnBuyerSupplierSwitchOptionListener optionListener;
    /**
     * Copy of presenter.isLogin() taken in initData and in each changeLoginStateView. The guarded
     * click handlers read this copy rather than asking the presenter, so it is only as fresh as
     * the last refresh, for example the last onResume.
     */
    private boolean isLogin = false;

    public void setOptionListener(OnBuyerSupplierSwitchOptionListener optionListener) {//添加属性方法
        this.optionListener = optionListener;
    }

    /**
     * Convenience factory that supplies an empty arguments Bundle.
     */
    public static SupplierFragment newInstance() {//初始化并传递参数
        return newInstance(new Bundle());
    }

    /**
     * Arguments go through setArguments rather than a constructor, so the framework can recreate
     * the fragment with the same Bundle.
     */
    public static SupplierFragment newInstance(Bundle data) {//供应商页面初始化
        Log.d(TAG, "newInstance");
        SupplierFragment fragment = new SupplierFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The listener is kept on the instance, not in the arguments Bundle. A fragment recreated by
     * the system therefore gets its listener only from onAttach.
     */
    public static SupplierFragment newInstance(OnBuyerSupplierSwitchOptionListener optionListener) {//供应商页面初始化
        Log.d(TAG, "newInstance");
        Bundle args = new Bundle();
        SupplierFragment fragment = new SupplierFragment();
        fragment.setOptionListener(optionListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        // The host must implement the switch interface. Any other activity makes attach fail with
        // IllegalArgumentException, so this fragment cannot be hosted elsewhere.
        if (activity instanceof OnBuyerSupplierSwitchOptionListener) {
            optionListener = (OnBuyerSupplierSwitchOptionListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implement OnBuySupplierSwitchOptionListener interface.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {//保存
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        Log.d(TAG, "initView");
        // The third argument, false, inflates without adding the view to container, because the
        // returned view is attached by the fragment machinery. Binding has to come next so every
        // @BindView field is filled before the setup helpers run.
        v = inflater.inflate(R.layout.supplier_fragment, container, false);
        ButterKnife.bind(this, v);

        initTopInfoView(v);
        initCardEntryView(v);
        initSharedPreferences();
        initSharePreferencesPostTask();

        return v;
    }

    @Override
    public void initTopInfoView(View v) {

    }

    @Override
    public void initCardEntryView(View v) {

    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        // Builds the presenter from this view and the inherited layoutInflater, then sets the
        // visible card straight away from the login state.
        presenter = new SupplierPresenter(this, layoutInflater);
        isLogin = presenter.isLogin();
        changeLoginStateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so a login or logout done on another screen shows
        // up when the user comes back. User details are refreshed first, then the card visibility
        // and the isLogin copy.
        updateUserInfo();
        changeLoginStateView();
    }

    @Override
    public void changeLoginStateView() {
        isLogin = presenter.isLogin();
        // Exactly one of the two cards is visible at a time. GONE rather than INVISIBLE also frees
        // the space the hidden card would take.
        if (isLogin) {
            mRlSupplierInfoAfterLogin.setVisibility(View.VISIBLE);
            mRlEntryViewBeforeLogin.setVisibility(View.GONE);
        } else {
            mRlEntryViewBeforeLogin.setVisibility(View.VISIBLE);
            mRlSupplierInfoAfterLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserInfo() {//更新用户信息
        // Both beans are read from CommonConstants on every call, so the card shows whatever user
        // state is cached at that moment.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();//用户基本信息
        UserCompanyInfoBean userCompanyInfoBean = CommonConstants.getUserCompanyInfoBean();//用户公司信息
        if (presenter.isLogin()) {
            if (userCompanyInfoBean != null) {
                // TextUtils.isEmpty treats null and "" alike. Either one falls back to the company
                // bean's user name.
                if (!TextUtils.isEmpty(userCompanyInfoBean.getCompanyName())) {//公司名字
                    mTvSupplierName.setText(userCompanyInfoBean.getCompanyName());
                } else {
                    mTvSupplierName.setText(userCompanyInfoBean.getUserName());//用户名字
                }
                Log.d(TAG, "       userInfoBean.getAuditStatus() : " + userInfoBean.getAuditStatus());
                Log.d(TAG, "userCompanyInfoBean.getAuditStatus() : " + userCompanyInfoBean.getAuditStatus());
                // Only audit status 1 counts as verified; any other value, such as 0, shows the
                // unverified label.
                if (userCompanyInfoBean.getAuditStatus() == 1) {//审核状态 1:通过
                    mTvSupplierVertifiedText.setText("Verified Supplier");
                    mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                } else {
                    mTvSupplierVertifiedText.setText("Unverified Supplier");
                    mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                }
                // Loads the picture from the user bean's QR code URL into an 80dp square,
                // converted to pixels by UIUtils.dip2px, and passes supplier_head_image as the
                // drawable resource.
                PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), mIvSupplierLogo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
            } else {
                // Without a company bean, the name comes from the user bean and the label is fixed
                // to unverified.
                mTvSupplierName.setText(userInfoBean.getUserName());
                mTvSupplierVertifiedText.setText("Unverified Supplier");
                mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), mIvSupplierLogo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
            }
        } else {
            // When logged out, the user details are left as they are and only the logged-out card
            // is shown.
            changeLoginStateView();
        }
    }

    @Override
    @OnClick(R.id.tv_supplier_register)
    public void onRegister(){//注册
        Log.d(TAG, "onRegister");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(),UserRegisterByPhoneActivity.class);  //注册
        // The register, login and private toLogin paths all put BOOT_MODE "normal" into the extras
        // Bundle.
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    @OnClick(R.id.tv_supplier_login)
    public void onLogin() {//登陆
        Log.d(TAG, "onLogin");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    @OnClick(R.id.tv_change_page)
    public void switchToBuyerCenterPage() {
        // Does nothing when no listener is set; after a successful onAttach it holds the host
        // activity.
        if (optionListener != null) {//切换到采购商
            Log.d(TAG, "switch to buyer center.");
            optionListener.switchToBuyerFragment();
        }
    }

    @Override
    @OnClick(R.id.iv_setting)
    public void toSettingPage() {//设置
        Log.d(TAG, "to setting page.");
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        startActivity(intent);
    }

    @Override
    @OnClick(R.id.rl_to_received_order)
    public void toReceivedOrder() {//供应商订单
        Log.d(TAG, "to received order page.");
        // Uses the cached isLogin. When it is false, the presenter decides how to start login from
        // this activity.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), SupplierOrderManagementActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    @OnClick(R.id.rl_to_my_product)
    public void toMyProduct() {//我的产品
        // Unlike the other guarded entries, this one tests for a cached user bean in
        // CommonConstants rather than the isLogin copy. It opens the login screen directly through
        // toLogin instead of going through the presenter.
        if (CommonConstants.getUserInfoBean() == null) {//判断用户信息
            toLogin();
            return;
        }
        Intent intent = new Intent(getActivity(), ProductSupplierListActivity.class);
        startActivity(intent);
    }
    /**
     * Builds the same login Intent as onLogin, but starts from getContext() and writes no log
     * line.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    @OnClick(R.id.rl_to_published_quotation)
    public void toPublishedQuotation() {//已发布报价
        Log.d(TAG, "to published quotation page.");
        if (isLogin) {
            Intent intent = new Intent(getActivity(), BuyDemandQuotePublishedPageActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    @OnClick(R.id.rl_to_buying_source)
    public void toBuySource() {//采购源
        Log.d(TAG, "to buying source page.");
        // Needs no login; it only asks the host to show its buying source page.
        if (optionListener != null) {
            optionListener.switchToBuyingSourceFragment();
        }
    }

    @Override
    @OnClick(R.id.rl_subscribe_manage)
    public void toSubscription() {
        Log.d(TAG, "to subscription page.");//订阅
        // Same login gate as the order and quotation entries.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), SubscribeManageActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    @OnClick(R.id.rl_favorite_supplier)
    public void toFavorites() {//收藏
        Log.d(TAG, "to favorite supplier page.");
        // Same login gate; a logged-out user is sent to login through the presenter.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), FavoriteActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }
}
