/*
 * Starts password recovery. It takes a phone number and an optional country, asks the presenter
 * whether the account exists and, if it does, requests an SMS code. queryResult stores the
 * returned data and dispatches on the code: 0 reports that the user was not found, and 1 calls
 * requestSms. requestSmsResult then opens UserRetrieveReciveSmsActivity with the captcha key, the
 * full phone number, the country code and the stored data. Countries come from CountryActivity
 * under request code 9999, and input is filtered to digits as it is typed.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;
import com.garterex.toafrica.presenter.UserRetrievePresenter;
import com.garterex.toafrica.view.IUserRetrieveView;

public class UserRetrieveActivity extends BaseActivity<UserRetrievePresenter> implements
		IUserRetrieveView, View.OnClickListener,TextWatcher{

	private EditText et_ur_account; 
	private ImageView iv_title_back;
    private TextView tv_title_name,tv_search_confirm,tv_number_phone;
    private Button bt_ur_next;
    private CountryBean selectedCountryBean;
    private String countryCode;
    /**
     * Holds the data string of the latest query result, forwarded to the SMS screen.
     */
    private String data;
	
	@Override
	protected void initView() {
	      setContentView(R.layout.user_retrieve);
		  initTitleView();
		  tv_search_confirm = (TextView) this.findViewById(R.id.tv_search_confirm);
	      tv_search_confirm.setOnClickListener(this);
          bt_ur_next=(Button)this.findViewById(R.id.bt_ur_next);
          bt_ur_next.setOnClickListener(this);
          tv_number_phone= (TextView) this.findViewById(R.id.tv_number_phone);
          et_ur_account = (EditText) this.findViewById(R.id.et_ur_phonenumber);	
          et_ur_account.addTextChangedListener(this);
		 
	}

	@Override
	protected void initTitleView() {
		 iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);
	     tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);	      
	      iv_title_back.setOnClickListener(this);
	      tv_title_name.setText(R.string.user_retrieve_title);
		
	}

	@Override
	protected void initData() {
		presenter = new UserRetrievePresenter(this, layoutInflater);		
	}

	@Override
	public void onClick(View v) { 
		  switch (v.getId()) {
		  case R.id.iv_title_back:
		   	titleBack();
		    break;
		  case R.id.bt_ur_next:
			  // A blank field gives a toast and sends no request; the button stays enabled
			  // throughout.
			  if(getUserName()!=null){
				  if(presenter!=null){
					 presenter.retrieve(); 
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 		
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when CountryActivity is cancelled without a result intent, so it is
		// ignored then.
		if(requestCode==9999&&data!=null){
			selectedCountryBean=data.getParcelableExtra("resultKey");	
			updateCountryInfo();
		}
	}
    private void updateCountryInfo() { 
        if(selectedCountryBean!=null){
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            tv_number_phone.setText("+"+selectedCountryBean.getPhonePrefix());
            // From here getCountryCode returns the picked country instead of "DZ".
            countryCode=selectedCountryBean.getCountryCode();
        }
    }

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	 public String getUserName() { 
		 String phoneNumber=et_ur_account.getText().toString().trim();
	  if (TextUtils.isEmpty(phoneNumber)) {
	    displayToast(R.string.user_login_toast_accounts);
	    return null;
	   }else{ 
		 
		 return phoneNumber;
	   }
 }  
	 
	 /**
	     * 查询结果回调
	     */
		@Override
		public void queryResult(UserQueryBeen resultBean) {
			int code=resultBean.getCode();
			// data is stored before the code is checked, so it is replaced even when the code is
			// 0.
			data=resultBean.getData();
			queryResultJudge(code);
		    
		}
		
		private void queryResultJudge(int code){
			// Only codes 0 and 1 are handled; any other code does nothing.
			switch (code) {
			case 0:
				displayToast(R.string.user_retrieve_username_no); 
				break;
			case 1:
				presenter.requestSms(); 
				break;
			}
		
		}
	    @Override
	    public void requestSmsResult(SendSmsResultBeen smsBean) { 
	    	String captchaKey=smsBean.getCaptchaKey();
	    	// getFullPhoneNumber re-reads the field through getUserName, so an emptied field gives
	    	// null plus a toast.
	    	String phoneNumber=getFullPhoneNumber();
	    	// A null captchaKey does nothing and the user stays on this screen.
	    	if(captchaKey!=null){
	    	  displayToast(R.string.user_register_toast_succes); 
	          Intent intent=new Intent(this,UserRetrieveReciveSmsActivity.class);
	          intent.putExtra("captchaKey", captchaKey);
	          intent.putExtra("phone", phoneNumber);
	          intent.putExtra("countryCode", getCountryCode());
	          intent.putExtra("data", getData());
	          startActivity(intent);
	          titleBack();
	    		
	    	}
	    	
	    }
	    
	    @Override
		public String getFullPhoneNumber(){
	       // With a selected prefix other than "86" the result is prefix, space, number, e.g. "27"
	       // and "555" give "27 555"; otherwise the bare number.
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
		
		@Override
		public String getCountryCode(){
			if(countryCode==null){
				// Falls back to "DZ" until a country has been picked.
				return "DZ";
			}
			 return countryCode;
		 }
		
		/**
		 * Returns the stored query data, or null when no query has returned data yet.
		 */
		private String getData(){
			if(data!=null){
			  return data;
			}
			return null;
		}




		

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Digits-only filter: any non-digit characters are removed from the text.
			if(s!=null&&s.length()>0){
				   // setText re-enters this method, but the cleaned text is all digits or empty,
				   // so the recursion stops; e.g. "5a5" becomes "55" with the cursor at the end.
				   if(!s.toString().matches("^[0-9]+$")){
					String inpuStr=s.toString().replaceAll("[^0-9]","");
				    et_ur_account.setText(inpuStr);
				    et_ur_account.setSelection(inpuStr.length());
				    }
			}		
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

	/**
	 * Left empty, so this screen reads nothing from its launching intent.
	 */
	@Override
	protected void initInfo() {
		
	}
	
}
