/*
 * Second step of password retrieval: the user types the SMS code sent to the phone number from the
 * intent. A background countdown posts one message a second to the main-thread handler, which
 * keeps the resend button disabled until the count reaches zero. Submit hands the code and
 * captchaKey to the presenter. Resending asks the presenter for a new code, and setValue stores
 * the returned key and restarts the countdown. A result code of 1 opens
 * UserRetrievePasswordActivity with the same "data" extra.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.garterex.toafrica.presenter.UserRetrieveReciveSmsPresenter;
import com.garterex.toafrica.view.IUserRetrieveReciveSmsView;

public class UserRetrieveReciveSmsActivity  extends BaseActivity<UserRetrieveReciveSmsPresenter> implements IUserRetrieveReciveSmsView,View.OnClickListener{

    private TextView tv_title_name;
    private TextView tv_user_detail_phone;
    private EditText et_ur_validation;
    private Button bt_ur_submit;
    private Button bt_sms_time;
    private ImageView iv_title_back;
    private String phone;
    private String countryCode;
    /**
     * Key paired with the SMS code during verification; setValue replaces it after each successful
     * resend.
     */
    private String captchaKey;
    /**
     * Passed through unchanged to the next screen.
     */
    private String data;
    private static final int  timeCount=1;//倒计时
    // shows the remaining seconds on the resend button
    private Handler handler=new Handler(){

        // Seconds left, as sent by the countdown loop.
        private int times;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case timeCount:
                    times= (int) msg.obj;
                    // Every tick rewrites the label, so the zero tick first shows "Regain(0s)" and
                    // then has it replaced by "Regain" below.
                    bt_sms_time.setText("Regain("+times+"s)");

                    // Zero is the last value the loop sends, so only at that tick does the button
                    // become clickable again.
                    if(times==0){
                        bt_sms_time.setTextColor(getResources().getColor(R.color.text_vadiation_bg_color));
                        bt_sms_time.setText("Regain");
                        bt_sms_time.setClickable(true);
                        bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color));
                    }
                    break;
            }
        }
    };

    @Override
    protected void initInfo() {
        Intent intent=getIntent();
        captchaKey=intent.getStringExtra("captchaKey");
        phone=intent.getStringExtra("phone");
        countryCode=intent.getStringExtra("countryCode");
        data=intent.getStringExtra("data");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_register_receivesms);
        initTitleView();
        // Started before bt_sms_time is assigned below; the first message is sent only after a
        // one-second sleep.
        countdownTime();
        bt_ur_submit= (Button) findViewById(R.id.bt_ur_submit);
        bt_ur_submit.setOnClickListener(this);
        et_ur_validation= (EditText) findViewById(R.id.et_ur_validation);
        bt_sms_time= (Button) findViewById(R.id.bt_sms_time);
        // The listener is set first, since setting it makes the button clickable again.
        bt_sms_time.setOnClickListener(this);
        // Kept disabled until the handler receives zero.
        bt_sms_time.setClickable(false);
        bt_sms_time.setBackgroundColor(Color.WHITE);
        tv_user_detail_phone= (TextView) findViewById(R.id.tv_user_detail_phone);
        tv_user_detail_phone.setText("+"+phone);
    }
    private void countdownTime() {
        SubThreadExecutorImp.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Counts from 30 down to 0 and sleeps before each send, so the first label, 30s,
                // appears one second in and the button reopens after 31 seconds.
                for(int i=30;i>=0;i--){
                    try {
                        Thread.sleep(1000);
                        // obtainMessage takes a pooled Message already targeted at this handler.
                        // The int is boxed into obj and unboxed again in handleMessage.
                        Message message=handler.obtainMessage();
                        message.obj=i;
                        message.what=timeCount;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.user_retrieve_title);
        iv_title_back= (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter=new UserRetrieveReciveSmsPresenter(this,layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ur_submit:
                // An empty code shows a toast inside getValidation, while a missing captchaKey
                // ends the click with no message.
                if(null==presenter){
                    return;
                }
                if(null==getValidation()){
                    return;
                }
                if(null==getCaptchaKey()){
                    return;
                }
                presenter.startVerification();
                break;
            case R.id.bt_sms_time:
                // The button is disabled at once so the user cannot ask again right away; setValue
                // restarts the countdown that reopens it once a new key arrives.
                presenter.startSmsAgain();
                bt_sms_time.setClickable(false);
                bt_sms_time.setBackgroundColor(Color.WHITE);
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public String getValidation() {
        String validation = et_ur_validation.getText().toString().trim();
        if(!validation.isEmpty()){
            return validation;
        }
        displayToast(R.string.user_register_toast_accounts);
        return null;
    }

    @Override
    public String phoneNumber() {
        return phone;
    }

    @Override
    public String getCaptchaKey() {
        // Returns the field as it is, null included.
        if(null!=captchaKey){
            return captchaKey;
        }
        return null;
    }

    @Override
    public void validateResult(BaseResultBean resultBean) {
        int code=resultBean.getCode();
        // Calls the private int overload below, not itself.
        validateResult(code);
    }

    @Override
    public void setValue(String newCapchakey) {
        // A null key means the resend failed, so the countdown is not restarted and the button
        // stays disabled.
        if (newCapchakey == null) {
            ToastUtil.showFailToast(this);
        }else{
            captchaKey = newCapchakey;
            countdownTime();
        }
    }

    private void validateResult(int code) {
        // Code 1 moves on to the password screen and closes this one. Code 0 shows a wrong-code
        // toast. Other codes are ignored.
        switch (code){
            case 1:
                Intent intent=new Intent(UserRetrieveReciveSmsActivity.this,UserRetrievePasswordActivity.class);
                intent.putExtra("data",data);
                startActivity(intent);
                titleBack();
                break;
            case 0:
                displayToast(R.string.user_register_toast_validation_error);
                break;
        }
    }
}
