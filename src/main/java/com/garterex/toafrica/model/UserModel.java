package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.model.bean.UserListBean;

import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseFragmentModel<Object> {

    private int[] pics = new int[]{R.drawable.user_allorder, R.drawable.user_wallet, R.drawable.user_concern,R.drawable.user_message, R.drawable.user_prepaid, R.drawable.user_settings,
                                    R.drawable.user_browserecords, R.drawable.user_accounts,};

    private int[] names = new int[]{R.string.user_fragment_list_orders, R.string.user_fragment_list_wallet, R.string.user_fragment_list_wishlist,R.string.user_fragment_list_message,R.string.user_fragment_list_prepayment,
                                    R.string.user_fragment_list_subscribe,R.string.user_fragment_list_recentlyviewed,R.string.user_fragment_list_account};

    public UserModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    @Deprecated
    public List<? extends Object> parseResultData(String backgroundResult){
        return null;
    }

    public List<UserListBean> getData(){

        List<UserListBean> listData = new ArrayList<>();
        for (int i = 0; i < pics.length; i++) {
            UserListBean userListBean = new UserListBean();
            userListBean.setPic(pics[i]);
            userListBean.setName(names[i]);

            listData.add(userListBean);
        }
        return listData;
    }

}
