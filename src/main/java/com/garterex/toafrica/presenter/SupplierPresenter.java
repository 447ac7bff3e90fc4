/*
 * Presenter for the supplier screen that checks login and opens the phone login or registration
 * screen. A user counts as logged in while CommonConstants holds a user info bean. Both navigation
 * methods start the activity from the given context with a BOOT_MODE extra set to "normal".
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierModel;
import com.garterex.toafrica.view.ISupplierView;

public class SupplierPresenter extends BaseFragmentPresenter<ISupplierView, SupplierModel, String> {


    public SupplierPresenter(IFragmentView fragmentView, LayoutInflater mInflater) {

        super(fragmentView, mInflater);
        this.model = new SupplierModel();

    }

    @Override
    protected String doInBackground() {

        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    public boolean isLogin(){
        // Logged in means a non-null user info bean; any bean counts, whatever its content.
        return CommonConstants.getUserInfoBean()==null?false:true;
    }

    public void toLogin(Context coontext){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(coontext, UserLoginByPhoneActivity.class);
        // The extra goes into a Bundle that putExtras copies into the intent, so the started
        // activity reads it as the string extra "BOOT_MODE".
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        coontext.startActivity(intent);
    }

    /**
     * Same launch as toLogin, but the registration activity is opened with the same BOOT_MODE
     * value.
     */
    public void toRegister(Context coontext){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(coontext, UserRegisterByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        coontext.startActivity(intent);
    }

    public void getSupplierInfo(){
    }

}
