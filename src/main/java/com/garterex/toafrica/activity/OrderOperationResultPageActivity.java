/*
 * Shows a fixed result screen after an order operation, with its title and texts chosen by an
 * integer "tag" extra: one value for a sent supplier contact and one for a deleted order. onCreate
 * sets the layout, reads the tag, then binds the views. That order is required because the view
 * setup branches on the tag. The back controls close the screen, and the extra action control
 * opens the mail contact screen only in the contact case.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.toafrica.R;

public class OrderOperationResultPageActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_operationView;
    private TextView tv_operationStatus;
    private TextView tv_operationBack;
    private TextView tv_operationDescription;
    public static final int TAG_ORDER_DELETE=1;
    public static final int TAG_ORDER_SEND_CONTACT=2;
    private int tag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_result_activity);
        initInfo();
        initTitle();
        initView();
    }
    private void initInfo(){
        // getInt returns 0 when the key is missing, which matches neither constant, so the
        // layout's own texts stay as they are.
        tag = getIntent().getExtras().getInt("tag");
    }
    private void initTitle(){
        iv_title_back=(ImageView)findViewById(R.id.iv_title_back);
        tv_title_name=(TextView)findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
    }
    private void initView(){
        tv_operationStatus=(TextView)findViewById(R.id.tv_order_operation_status);
        tv_operationDescription=(TextView)findViewById(R.id.tv_order_operation_description);
        tv_operationView=(TextView)findViewById(R.id.tv_order_operation_1);
        tv_operationView.setOnClickListener(this);
        tv_operationBack=(TextView)findViewById(R.id.tv_order_operation_back);
        tv_operationBack.setOnClickListener(this);
        if(tag==TAG_ORDER_SEND_CONTACT){
            tv_title_name.setText("Contact Supplier");
            tv_operationStatus.setText("Send successfully");
            tv_operationDescription.setVisibility(View.GONE);
        }else if(tag==TAG_ORDER_DELETE){
            tv_title_name.setText("Delete Order");
            // The delete case hides the extra action control, so only the contact case can reach
            // its click branch.
            tv_operationView.setVisibility(View.GONE);
            tv_operationStatus.setText("Delete successfully");
            tv_operationDescription.setText("");
            tv_operationDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
            case R.id.tv_order_operation_back:
                finish();
                break;
            case R.id.tv_order_operation_1:
                if(tag==TAG_ORDER_SEND_CONTACT){
                    Intent intent=new Intent(this,MailContactActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("currentPage",1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing right after the start keeps this result page off the task's back
                    // stack, so backing out of the mail screen skips it.
                    finish();
                }
                break;

        }
    }
}
