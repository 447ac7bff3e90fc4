/*
 * Lets the user write a message to the supplier of an order and send it. initInfo reads order and
 * supplier details plus a prefilled subject and message from the launching extras, initView binds
 * the views, and initData fills them, so the order of those calls matters. Tapping Send in the
 * title bar checks that the subject and message are non-empty and passes them to the presenter.
 * The presenter reports back through toSendResultPage, which opens the result page with tag 2 on
 * success or shows a toast on failure. The order number and date are only displayed, never sent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.ContactSupplierPresenter;
import com.garterex.toafrica.view.IContactSupplierView;

public class ContactSupplierActivity extends BaseActivity<ContactSupplierPresenter> implements IContactSupplierView,View.OnClickListener{

    private String orderNo;
    private String submitDate;
    private String supplierUserName;
    private String subject;
    private String message;
    private int supplierUserId;

    private ImageView iv_titleBack;
    private TextView tv_titleName;
    private TextView tv_titleSend;
    private TextView tv_supplierName;
    private TextView tv_orderNo;
    private TextView tv_orderDate;
    private EditText et_subject;
    private EditText et_message;

    @Override
    protected void initInfo() {
        // The activity must be started with extras, since getExtras is used without a check; a
        // missing supplierUserId reads as 0, the Bundle.getInt default.
        Bundle bundle=getIntent().getExtras();
        orderNo=bundle.getString("orderCode");
        submitDate=bundle.getString("createTime");
        supplierUserName=bundle.getString("supplierUserName");
        supplierUserId=bundle.getInt("supplierUserId");
        subject=bundle.getString("subject");
        message=bundle.getString("message");
    }

    @Override
    protected void initTitleView() {
        iv_titleBack= (ImageView) findViewById(R.id.iv_title_back);
        iv_titleBack.setOnClickListener(this);
        tv_titleName=(TextView)findViewById(R.id.tv_title_name);
        tv_titleName.setText("Contact Supplier");
        tv_titleSend= (TextView) findViewById(R.id.tv_title_right);
        tv_titleSend.setText("Send");
        // Send sits in the title bar's right slot and shares onClick with the back button.
        tv_titleSend.setTextColor(getResources().getColor(R.color.text_background_color));
        tv_titleSend.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.contact_supplier_activity);
        initTitleView();

        tv_supplierName= (TextView) findViewById(R.id.tv_contact_to_user_name);
        tv_orderNo= (TextView) findViewById(R.id.tv_order_number);
        tv_orderDate= (TextView) findViewById(R.id.tv_order_date);
        et_subject= (EditText) findViewById(R.id.et_contact_supplier_subject);
        et_message= (EditText) findViewById(R.id.et_contact_supplier_message);
    }

    @Override
    protected void initData() {
        // The presenter is created only here, after the views exist, so Send depends on initData
        // having run.
        presenter=new ContactSupplierPresenter(ContactSupplierActivity.this,layoutInflater);
        tv_supplierName.setText(supplierUserName);
        tv_orderNo.setText(orderNo);
        tv_orderDate.setText(submitDate);
        et_subject.setText(subject);
        et_message.setText(message);
    }

    /**
     * Copies the current field text over the prefilled subject and message and stops at the first
     * empty one, so at most one toast is shown; whitespace-only text passes because
     * TextUtils.isEmpty checks only for null or zero length.
     */
    private boolean getAllPostData(){
        subject=et_subject.getText().toString();
        if(TextUtils.isEmpty(subject)){
            displayToast("Subject can't be empty!");
            return false;
        }
        message=et_message.getText().toString();
        if(TextUtils.isEmpty(message)){
            displayToast("Message can't be empty!");
            return false;
        }
        return true;
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right:
                boolean result=getAllPostData();
                if(result){
                    // Only the supplier id and name plus the edited subject and message are
                    // posted; nothing is sent when validation fails.
                    presenter.postSend(supplierUserId,supplierUserName,subject,message);
                }
                break;
        }
    }

    @Override
    public void toSendResultPage(boolean isSendSuccess) {
        if(isSendSuccess){
            Bundle bundle=new Bundle();
            // Tag 2 tells OrderOperationResultPageActivity which outcome to display.
            bundle.putInt("tag",2);
            Intent intent=new Intent(ContactSupplierActivity.this,OrderOperationResultPageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing means Back on the result page does not return to the sent form.
            finish();
        }else {
            // On failure the screen stays open with the user's text intact, so they can retry.
            displayToast("Fail to send message to supplier.");
        }
    }
}
