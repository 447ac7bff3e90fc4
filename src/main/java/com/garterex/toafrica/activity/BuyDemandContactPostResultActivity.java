/*
 * Confirmation screen shown after a contact message is posted. The back arrow is hidden, so the
 * two text buttons are the way out: one opens MailContactActivity on page 1 and the other simply
 * closes this screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandContactPostResultPresenter;
import com.garterex.toafrica.view.IBuyDemandContactPostResultView;

public class BuyDemandContactPostResultActivity extends BaseActivity<BuyDemandContactPostResultPresenter> implements
        IBuyDemandContactPostResultView, View.OnClickListener {
    
	private TextView tv_viewMessage;
	private TextView tv_back;
	private TextView tv_description;

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.buy_demand_contact_result);
        
        ImageView iv = (ImageView)findViewById(R.id.iv_title_back);
        // The title back arrow is hidden so the user leaves through the two buttons below.
        iv.setVisibility(View.GONE);
        TextView title = (TextView)findViewById(R.id.tv_title_name);
        title.setText(R.string.demand_contact_result_title);
        
        tv_viewMessage = (TextView)findViewById(R.id.tv_buy_demand_messages);
        tv_back = (TextView)findViewById(R.id.tv_buy_demand_back);
        tv_description = (TextView) findViewById(R.id.tv_buy_demand_description);
        tv_description.setText(R.string.demand_post_contact_result_success_desc);
        tv_viewMessage.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        
    }

    @Override
    protected void initTitleView() {
        // The presenter is created in initTitleView, and initData is left empty.
        presenter = new BuyDemandContactPostResultPresenter(this, layoutInflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_buy_demand_messages : // 查看信息
			Intent intent = new Intent(this, MailContactActivity.class);
			Bundle b = new Bundle();
			// Asks MailContactActivity to open on page index 1 through the "currentPage" extra.
			b.putInt("currentPage", 1);
			intent.putExtras(b);
			startActivity(intent);
			// Finishing here means back from the messages screen does not return to this
			// confirmation.
			finish();
			break;
		case R.id.tv_buy_demand_back : // 返回
			finish();
			break;
		}
	}

	

	
}
