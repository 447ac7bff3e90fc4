/*
 * Shows the user tab, with a header that switches between a logged-in panel (avatar, account name,
 * first name, T-coin) and a login prompt, plus a menu list. Login state is read from
 * CommonConstants.getUserInfoBean() when the view is created and again on every onResume, so the
 * header updates after returning from the login screen. The presenter is built in
 * onActivityCreated, after the views exist, and hands the menu adapter back through
 * setListAdapter. Tapping a menu row while logged out opens login; while logged in only row 0 does
 * anything, opening the order list.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.OrderListActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.presenter.UserPresenter;
import com.garterex.toafrica.view.IUserView;
import com.squareup.picasso.Picasso;

public class UserFragment extends BaseFragment<UserPresenter> implements IUserView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * True exactly when a user info bean is present; it is recomputed in onCreateView and
     * onResume.
     */
    private boolean isLogin = false;
    private Button bt_user_more, bt_user_login;
    private RelativeLayout rl_user_notlogin, rl_user_login;
    private ImageView iv_user_pic;
    private TextView tv_user_account, tv_user_name, tv_user_tcoin;
    private ListView lv_user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        View view = inflater.inflate(R.layout.user_home_fragment, container, false);
        bt_user_more = (Button) view.findViewById(R.id.bt_user_more);
        rl_user_notlogin = (RelativeLayout) view.findViewById(R.id.rl_user_notlogin);
        bt_user_login = (Button) view.findViewById(R.id.bt_user_login);
        rl_user_login = (RelativeLayout) view.findViewById(R.id.rl_user_login);
        iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
        tv_user_account = (TextView) view.findViewById(R.id.tv_user_account);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_tcoin = (TextView) view.findViewById(R.id.tv_user_tcoin);
        bt_user_more.setOnClickListener(this);
        bt_user_login.setOnClickListener(this);
        // Runs before lv_user is looked up, which is fine because it only uses the header views.
        hideRelaLayout();

        lv_user = (ListView) view.findViewById(R.id.lv_user);
        lv_user.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new UserPresenter(this, layoutInflater);
        // The adapter arrives through setListAdapter below, which needs lv_user, already set in
        // onCreateView.
        presenter.setListAdapter();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        lv_user.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_user_more:
                toMore();
                break;
            case R.id.bt_user_login:
                toLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from lv_user are handled.
        if (parent.getId() == R.id.lv_user) {
            if (isLogin) {
                if (position == 0) {
                    toOrderList();
                }
            } else {
                toLogin();
            }
        }
    }

    private void toLogin() {
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        // Starts the login screen in its normal boot mode.
        intent.putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        startActivity(intent);
    }
    private void toMore() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        startActivity(intent);
    }
    private void toOrderList() {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        hideRelaLayout();
    }

    public void hideRelaLayout() {
        if (isLogin) {
            // Checking one panel for null guards the case where this public method runs before the
            // views are inflated, since both panels are found together.
            if (rl_user_notlogin != null) {
                rl_user_notlogin.setVisibility(View.GONE);
                rl_user_login.setVisibility(View.VISIBLE);
                // Uses Picasso's shared instance with debug indicators off, and loads a fixed web
                // image instead of one from the user bean, resized to 150 by 150 and
                // center-cropped.
                Picasso picasso = Picasso.get();
                picasso.setIndicatorsEnabled(false);
                picasso.load("http://i1.xiachufang.com/image/600/84432cd8a0cb11e3b4a6e0db5512b209.jpg").resize(150, 150).centerCrop().into(iv_user_pic);
                tv_user_account.setText(CommonConstants.getUserInfoBean().getUserName());
                tv_user_name.setText(CommonConstants.getUserInfoBean().getFirstName());
                // For example, a Tcoin value of 20 shows as "T-coin:20".
                tv_user_tcoin.setText("T-coin:" + CommonConstants.getUserInfoBean().getTcoin());
            }
        } else {
            if (rl_user_login != null) {
                rl_user_login.setVisibility(View.GONE);
                rl_user_notlogin.setVisibility(View.VISIBLE);
            }
        }
    }



}
