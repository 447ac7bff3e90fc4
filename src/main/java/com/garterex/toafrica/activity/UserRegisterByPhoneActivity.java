/*
 * Collects a phone number and country for sign-up, checks whether the account exists, asks for an
 * SMS code and then opens the code-entry screen. Tapping Next locks the button and calls
 * presenter.queryAccount. queryResult then either starts a normal or third-party registration,
 * chosen by bootMode, or reports that the user exists. registerResult passes the captcha key, full
 * phone number and country code on. The country comes from CountryActivity under request code 9999
 * and is kept in selectedCountryBean and countryCode, while bootMode, openID and type come from
 * the launching intent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;
import com.garterex.toafrica.presenter.UserRegisterPresenter;
import com.garterex.toafrica.view.IUserRegisterView;

public class UserRegisterByPhoneActivity extends BaseActivity<UserRegisterPresenter> implements
		IUserRegisterView, View.OnClickListener,TextWatcher{

	private EditText et_ur_phonenumber;
	private ImageView iv_title_back;
    private TextView tv_title_name,tv_search_confirm,tv_number_phone;
    private Button bt_ur_next;
    /**
     * phoneNumber is overwritten by every getUserName call, and countryCode stays null until a
     * country is picked.
     */
    private String phoneNumber,captchaKey,countryCode;
    private CountryBean selectedCountryBean;
    private String bootMode,openID,type;
    /**
     * Keys the caller puts in the bundle; BOOT_MODE holds one of the two BOOT_MODE_* values below.
     */
    public final static String  BOOT_MODE="BOOT_MODE", LOGIN_TYPE="type",OPEN_ID="openID" ;
    public final static String  BOOT_MODE_NORMAL="normal",BOOT_MODE_OUT_LOGIN="outLogin";
	
    @Override
    protected void initInfo() {
        // Both the extras bundle and its BOOT_MODE string must be present, or getString or
        // bootMode.equals throws; with any other mode value openID and type stay null.
        Bundle bundle=this.getIntent().getExtras();
          bootMode=bundle.getString(BOOT_MODE);    
          if(bootMode.equals(BOOT_MODE_OUT_LOGIN)){   //第三方注册    
            openID=bundle.getString(OPEN_ID);
            type=bundle.getString(LOGIN_TYPE);
        }else if(bootMode.equals(BOOT_MODE_NORMAL)){  //原始注册    
         
        }
        
    }

     @Override
	protected void initView() {
		  setContentView(R.layout.user_register);
		  initTitleView();
		  et_ur_phonenumber = (EditText) this.findViewById(R.id.et_ur_phonenumber);
		  // With this watcher registered, onTextChanged strips non-digits while the user types.
		  et_ur_phonenumber.addTextChangedListener(this);
		  tv_search_confirm = (TextView) this.findViewById(R.id.tv_search_confirm);
	      tv_search_confirm.setOnClickListener(this);
		  tv_number_phone= (TextView) this.findViewById(R.id.tv_number_phone);
          bt_ur_next=(Button)this.findViewById(R.id.bt_ur_next_recived);
          bt_ur_next.setOnClickListener(this);

	}

	@Override
	protected void initTitleView() {
		  iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);
	      tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
	      iv_title_back.setOnClickListener(this);
	      tv_title_name.setText(R.string.user_register_title);
	}

	@Override
	protected void initData() {
		 presenter = new UserRegisterPresenter(this, layoutInflater);
	}
	
     

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.iv_title_back:
		   	titleBack();
		    break;
		  case R.id.bt_ur_next_recived:
			  if(presenter!=null){
				  // getUserName shows a toast and returns null for an empty field, so no query is
				  // sent then.
				  if(getUserName()!=null){
					  // The button shows a waiting text and stops taking clicks until
					  // handleException, registerJump's existing-user branch or registerResult
					  // restores it.
					  bt_ur_next.setText(R.string.user_register_bt_toast); 
					  bt_ur_next.setClickable(false);
					  presenter.queryAccount();	
				  }
			  }
			  
			 break;
		  case R.id.tv_search_confirm:
			  Intent intent = new Intent(this,CountryActivity.class);
			  intent.putExtra("BootModeActivityKey","BootModeActivityValueResult");
			  // 9999 is the request code that onActivityResult matches.
			  startActivityForResult(intent,9999);
			  break;
		}
	}



	@Override
	public void handleException(Exception e) {
		super.handleException(e);
		// The request ended without an answer: Next can be tapped again.
		bt_ur_next.setText(R.string.user_register_tv_submit);
		bt_ur_next.setClickable(true);
		// Only network failures get the extra toast; every failure restores the button above.
		if(e instanceof NetWorkException){
			displayToast(getResources().getString(R.string.network_available));
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	 /**
	  * Trims the field and stores the result in phoneNumber; an empty or all-space entry gives a
	  * toast and null.
	  */
	 public String getUserName() { 
        phoneNumber=et_ur_phonenumber.getText().toString().trim();
	  if (phoneNumber == null || phoneNumber.equals("")) {
	    displayToast(R.string.user_login_toast_accounts);
	    return null;
	   }else{ 
		 
		 return phoneNumber;
	   }
 }
	 
	/**
	 * Falls back to "CN" until a country has been picked.
	 */
	public String getCountryCode(){
		if(countryCode==null){
			return "CN";
		}
		 return countryCode;
	}

	@Override
	public String getOutUserId() {
		
		return openID;
	}

	@Override
	public String getOutUserType() {
		
		return type;
	}


	@Override
	public void registerResult(SendSmsResultBeen bean) {  
		// The button is restored before the key check, so it is usable again whether or not a key
		// came back; a null key leaves the user on this screen with no message.
		bt_ur_next.setText(R.string.user_register_tv_submit);
		bt_ur_next.setClickable(true);
        captchaKey=bean.getCaptchaKey();
        // getFullPhoneNumber re-reads the field through getUserName, so an emptied field gives
        // null plus a toast here.
        String phoneNumber=getFullPhoneNumber();  
        if(captchaKey!=null){  
          displayToast(R.string.user_register_toast_succes); 
          Intent intent=new Intent(this,UserRegisterByPhoneReciveSmsActivity.class);
          intent.putExtra("captchaKey", captchaKey);
          intent.putExtra("phone", phoneNumber);
          intent.putExtra("countryCode", getCountryCode());
          // The outside id and type travel on only in outLogin mode; the next screen sets its bind
          // flag from whether outUserId is present.
          if(bootMode.equals(BOOT_MODE_OUT_LOGIN)){
          intent.putExtra("outUserId", openID);
          intent.putExtra("outUserType", type);
          }
          startActivity(intent);   
          titleBack();
        }         
    }
    
    /**
     * With a selected prefix other than "86" the result is prefix, space, number, e.g. prefix "27"
     * and field "555" give "27 555"; prefix "86" or no selection gives the bare number.
     */
    public String getFullPhoneNumber(){
       if(selectedCountryBean!=null){  
           
           if(selectedCountryBean.getPhonePrefix().equals("86")){    
             return getUserName();
           }else{
           return (selectedCountryBean.getPhonePrefix()+" "+getUserName());
           }
      }else{
           return getUserName();
       }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when CountryActivity is left without a result intent, so it is ignored
        // then.
        if(requestCode==9999&&data!=null){
            selectedCountryBean = data.getParcelableExtra("resultKey");
            updateCountryInfo();
        }
    }
    private void updateCountryInfo() { 
        if(selectedCountryBean!=null){
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            tv_number_phone.setText("+"+selectedCountryBean.getPhonePrefix());
            // From here getCountryCode returns the picked country instead of its fallback.
            countryCode=selectedCountryBean.getCountryCode();
        }
    }
    
    //查询结果，跳转
    @Override
    public void queryResult(UserQueryBeen bean) {
         String data=bean.getData();
         registerJump(data);
    }
    /**
     * A null data value leads to registration; any non-null value counts as an existing account,
     * and the button is re-enabled. With a bootMode matching neither constant, no request is made.
     */
    private void registerJump(String data){
        if(null==data){
            if(bootMode.equals(BOOT_MODE_OUT_LOGIN)){
              presenter.outRegister();
            }else if(bootMode.equals(BOOT_MODE_NORMAL)){
               presenter.register();
            }
        }else{
            bt_ur_next.setText(R.string.user_register_tv_submit);
            bt_ur_next.setClickable(true);
            displayToast(R.string.user_retrieve_username_exist); 
        }
    }


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {				
		
	}


	/**
	 * Digits-only filter: any non-digit characters are removed and the cursor moved to the end.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// setText re-enters this method, but the new text is all digits (or empty), so the regex
		// matches and the recursion stops; e.g. "12a3" becomes "123" with the cursor at 3.
		if(s!=null&&s.length()>0){
		   if(!s.toString().matches("^[0-9]+$")){
			String inpuStr=s.toString().replaceAll("[^0-9]","");
		    et_ur_phonenumber.setText(inpuStr);
		  et_ur_phonenumber.setSelection(inpuStr.length());
		  }
		}	
	}

	@Override
	public void afterTextChanged(Editable s) {
			
	}
 

  
}
