/*
 * Final sign-up step: reads a username, password and repeated password, then asks the presenter to
 * register the phone and country code handed over by the SMS screen. initInfo reads the extras and
 * sets isBind when an outUserId was passed. In bind mode startOutLoginRegister is called with the
 * outside id and type before startRegister. registerResult turns the returned code into either a
 * failure toast or a jump to UserLoginByPhoneActivity in normal boot mode, closing this screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserRegisterDetailPresenter;
import com.garterex.toafrica.view.IUserRegisterDetailView;

public class UserRegisterByPhoneDetailActivity extends BaseActivity<UserRegisterDetailPresenter> implements
		IUserRegisterDetailView, View.OnClickListener{

	private EditText et_ur_username;
	private EditText et_ur_password,et_ur_repassword;
	private ImageView iv_title_back;
	private Button bt_ur_submit;
	/**
	 * Being declared here, this field, not the inherited presenter field, is the one initData
	 * assigns and onClick uses.
	 */
	private UserRegisterDetailPresenter presenter;
	private String countryCode;
	private String phoneNumber;
	/**
	 * True whenever the outUserId extra was present, as set in initInfo.
	 */
	private boolean isBind;
	private String outUserType;
	private String outUserId;
	
	
	@Override
	protected void initView() {
		  setContentView(R.layout.user_register_detail);
		  initTitleView();
		  bt_ur_submit = (Button) this.findViewById(R.id.bt_ur_submit);
	      bt_ur_submit.setOnClickListener(this);	      
	      et_ur_username = (EditText) this.findViewById(R.id.et_ur_username);	        
	      et_ur_password=(EditText) this.findViewById(R.id.et_ur_password);   
	      et_ur_repassword=(EditText) this.findViewById(R.id.et_ur_repassword);
		
	}

	@Override
	protected void initTitleView() {
		 iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);	    
	      iv_title_back.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		 presenter = new UserRegisterDetailPresenter(this, layoutInflater);
		
	}
	
	 
    /**
     * 注册结果反馈
     */
	@Override
	public void registerResult(ParseSingleUserInfoBean bean) {
		  int code=bean.getCode();
		  UserInfoBean  infoBean=bean.getData();
		  registerJump(code,infoBean);
		
	}
	private void registerJump(int code,UserInfoBean infoBean){
		// Only codes 0 and 1 are handled; any other code shows nothing and leaves the screen as it
		// is.
		switch (code) {
		case 0:
			displayToast(R.string.user_register_toast_register_failure);			
			break;
		case 1:
			displayToast(R.string.user_register_toast_register_succes);
			Bundle bundle=new Bundle();
			Intent intent=new Intent(this,UserLoginByPhoneActivity.class);
          // The login screen is launched with the register screen's BOOT_MODE key set to normal
          // mode.
          bundle.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
            intent.putExtras(bundle);
			startActivity(intent);
			titleBack(); 
		

		}
		
	}

	@Override
	public void onClick(View v) { 
		  switch (v.getId()) {
          case R.id.iv_title_back:
           finish();
          break;
          case R.id.bt_ur_submit:
        	     // Each getter shows its own toast and returns null when its field is blank, so
        	     // checking stops at the first empty field, in the order username, password,
        	     // repeat.
        	     if(getUserName()==null){
        	       return; 
        	     }
        	   
        	   	 if(getPassword()==null){
        	   	    return;
        	   	 }
        	     
        	     if(getRepassword()==null){
         	   	    return;
         	   	 }
        	    
          if(isBind==false){        
        	  presenter.startRegister();
          }else if(isBind==true){
        	  // Bind mode issues both presenter calls back to back, sending the outside id and
        	  // type first.
        	  presenter.startOutLoginRegister(outUserId,outUserType); 
        	  presenter.startRegister();
          }
          break;
		}
	}	

	@Override
	public String getUserName() {
		String userName = et_ur_username.getText().toString().trim();
		if(!TextUtils.isEmpty(userName)){	    	
		return userName;
		}else{
			displayToast(R.string.user_register_toast_fristname);	
			return null;
		}
	}

	@Override
	public String getPassword() {
		 // Trimmed, so leading and trailing spaces are dropped before the empty check and from the
		 // returned password.
		 String passWord=et_ur_password.getText().toString().trim();
		if(!TextUtils.isEmpty(passWord)){
		 return passWord;
		}else{
			displayToast(R.string.user_login_toast_password);	
			return null;
		}
	}
	
	@Override
	public String getRepassword() {
		 String passWord=et_ur_repassword.getText().toString().trim();
		if(!TextUtils.isEmpty(passWord)){
		 return passWord;
		}else{
			displayToast(R.string.user_login_toast_password);	
			return null;
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	@Override
	protected void initInfo() {	
		Intent intent=this.getIntent();
	     // Any of these may be null when the caller did not send it; getcountryCode and
	     // getphoneNumber return them as they are.
	     countryCode=intent.getStringExtra("countryCode");
	     phoneNumber=intent.getStringExtra("phone");
	     outUserId=intent.getStringExtra("outUserId");
	     outUserType=intent.getStringExtra("outUserType");
	     if(outUserId!=null){    
	    	 isBind=true;
	     }else{
	    	 isBind=false;
	     }
	}

	@Override
	public String getcountryCode() {
		return countryCode;
	}

	@Override
	public String getphoneNumber() {
		return phoneNumber;
	}

	
}
