/*
 * Code-entry step after an SMS request: it shows the phone number, locks the resend button for a
 * 30-second countdown and sends the typed code with the captcha key for checking. initInfo takes
 * the captcha key, phone, country and optional outside id and type from the intent. validateResult
 * moves on to UserRegisterByPhoneDetailActivity when the message is "Success." and otherwise
 * re-enables submit. Resend calls startSmsAgain, and setValue stores the new key and restarts the
 * countdown. The countdown loop runs on a worker thread and posts each tick to handler, which
 * updates the button.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.util.ToastUtil;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.SubThreadExecutorImp;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.presenter.UserRegisterReciveSmsPresenter;
import com.garterex.toafrica.view.IUserRegisterReciveSmsView;

public class UserRegisterByPhoneReciveSmsActivity extends BaseActivity<UserRegisterReciveSmsPresenter> implements
		IUserRegisterReciveSmsView, View.OnClickListener{
	private EditText et_ur_validation;
	private Button bt_ur_submit,bt_sms_time;
	private String countryCode;
    private String phoneNumber,verificationCode;
    private String outUserId,outUserType;
    private boolean isBind;
    private UserRegisterReciveSmsPresenter presenter;
    private TextView tv_user_detail_phone;
    private String captchaKey;
    /**
     * Used as the Message.what tag that marks countdown ticks, not as a duration.
     */
    private static final int timeCount=1;
    
	@Override
	protected void initView() {
		  setContentView(R.layout.user_register_receivesms);
		  initTitleView();		  
		  // The countdown starts before bt_sms_time is looked up; the handler only touches the
		  // button when a message arrives, at least one second later.
		  countdownTime();
		  bt_ur_submit = (Button) this.findViewById(R.id.bt_ur_submit);
	      bt_ur_submit.setOnClickListener(this);
	      
	      bt_sms_time = (Button) this.findViewById(R.id.bt_sms_time);
		  bt_sms_time.setOnClickListener(this);
	      bt_sms_time.setClickable(false);
	      bt_sms_time.setBackgroundColor(Color.WHITE);  
	      tv_user_detail_phone= (TextView) this.findViewById(R.id.tv_user_detail_phone);
	      // The phone string is shown as passed in; from the register screen it may already be
	      // "prefix number", e.g. "27 555" is shown as "+27 555".
	      tv_user_detail_phone.setText("+"+phoneNumber);
		  et_ur_validation=(EditText)this.findViewById(R.id.et_ur_validation);
	}
	
   private void countdownTime(){
	   SubThreadExecutorImp.getInstance().run(new Runnable() {
		
		@Override
		public void run() {
			// Posts 31 messages carrying 30 down to 0, one after each one-second sleep.
			for(int i=30;i>=0;i--){
		     try {
				Thread.sleep(1000);
				Message msg = handler.obtainMessage();
		        msg.obj = i;
		        msg.what = timeCount;
		        handler.sendMessage(msg);
		     } catch (InterruptedException e) {
				e.printStackTrace();
			}
		 }		
	 }
   });		
 }
   
   /**
    * Created on the activity's thread, so the handler has that thread's Looper and its
    * handleMessage runs there, not on the worker thread.
    */
   private Handler handler = new Handler(){   
	   private int times;
	   public void handleMessage(android.os.Message msg) {
		       super.handleMessage(msg);  
		   if(msg.what==timeCount){  
		      times = (Integer) msg.obj;  
		   bt_sms_time.setText("Regain" + "(" + times + "s)");
		      // Only the final value 0 unlocks the button and swaps in the active colours and the
		      // plain label.
		      if (times == 0) {
		      bt_sms_time.setTextColor(getResources().getColor(R.color.text_vadiation_bg_color));  
		      bt_sms_time.setText("Regain");
		      bt_sms_time.setClickable(true);
		      bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color)); 
		   	 }
		   }
      }    
   };

	@Override
	protected void initTitleView() {
		ImageView iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);	    
	      iv_title_back.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		presenter = new UserRegisterReciveSmsPresenter(this, layoutInflater);
		
	}

     @Override
	public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.iv_title_back:
		   	finish();
		    break;
		  case R.id.bt_sms_time:
		    presenter.startSmsAgain();
		    // The button stays locked and white until a new countdown reaches 0; if setValue gets
		    // a null key, no countdown starts and it stays locked.
		    bt_sms_time.setClickable(false);
		    bt_sms_time.setBackgroundColor(Color.WHITE);  
		    break;		
		  case R.id.bt_ur_submit: 
			  if(presenter!=null){
					 // A blank code gives a toast; a null captchaKey stops the request without any
					 // message.
					 if(getValidation()!=null){
			            if(getCaptchaKey()!=null){
			             bt_ur_submit.setText(R.string.user_register_bt_toast); 
			             bt_ur_submit.setClickable(false);
			             presenter.startVerification();
					    }
				     }
			      }
			  break;	
		}
	}

	@Override
	public String phoneNumber() {
		return phoneNumber;
	}

	@Override
	public String getValidation() {
		 verificationCode=et_ur_validation.getText().toString().trim();
		if(!TextUtils.isEmpty(verificationCode)){
			 return verificationCode;
		}else{
			displayToast(R.string.user_login_toast_accounts);
			 return null;
		 }	    
		
	}

	@Override
	public String getCaptchaKey() {
		return captchaKey;
	}

	@Override
	public void validateResult(BaseResultBean resultBean) {		
		String message=resultBean.getMessage();
		Log.d("ABB", message);
		// Only the exact text "Success." moves on; any other message shows the verification toast
		// and restores submit.
		if(message.equals("Success.")){
		    Intent intent=new Intent(this,UserRegisterByPhoneDetailActivity.class);
		    intent.putExtra("countryCode", countryCode);
			intent.putExtra("phone", phoneNumber);
			// The outside fields are forwarded only when present, so the detail screen derives the
			// same bind mode from outUserId.
			if(isBind){
			intent.putExtra("outUserId", outUserId);
			intent.putExtra("outUserType", outUserType);
			}
			startActivity(intent);
			titleBack();
		}else{
            displayToast(R.string.user_register_send_verification); 
            bt_ur_submit.setText(R.string.user_register_tv_submit);
	        bt_ur_submit.setClickable(true);         
		}	
	}

 	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	@Override
	protected void initInfo() {
		Intent intent=this.getIntent();
		captchaKey=intent.getStringExtra("captchaKey");
		phoneNumber=intent.getStringExtra("phone");
		countryCode=intent.getStringExtra("countryCode");
		outUserId=intent.getStringExtra("outUserId");
	    outUserType=intent.getStringExtra("outUserType");
	    if(outUserId!=null){    
	    	 isBind=true;
	     }else{
	    	 isBind=false;
	     }
	}

	
	/**
	 * 重发验证短信结果
	 */
	@Override
	public void setValue(String captchaKey) {  
		// A null key shows the failure toast and keeps the old key; a new key replaces it and
		// restarts the 30-second lock.
		if(captchaKey==null){
		    ToastUtil.showFailToast(this);
		}else{
			this.captchaKey=captchaKey;
			countdownTime();
		}		
	}

	
	
}
