/*
 * Screen where the user writes a contact message to a buyer or supplier, with photos, and posts it
 * through BuyContactPresenter. The launching intent's mode decides the title and is passed to
 * BuyContactInfoHolderView and to the presenter. The info holder and the send path share one
 * BuyDemandContactBuyerDataBean: the holder fills its fields, getContactPostData adds the picked
 * images, and postContactData sends it. Camera and album results come back through
 * onActivityResult to the photo picker view. On success it opens
 * BuyDemandContactPostResultActivity and closes itself.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyContactPresenter;
import com.garterex.toafrica.view.BuyContactInfoHolderView;
import com.garterex.toafrica.view.IBuyContactView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuyContactActivity extends BaseFragmentActivityWithTakePhoto<BuyContactPresenter> implements
        IBuyContactView {
    
    /**
     * The source screen that opened the contact page. It sets the title in initView and is
     * forwarded to the info holder and to the presenter's postData.
     */
    public static final int MODE_FROM_MAIN = 0;
    public static final int MODE_FROM_INQUIRY = 1;
    public static final int MODE_FROM_QUOTE_PUBLISHED = 2;
    public static final int MODE_FROM_QUOTE_RECEIVED = 3;
    public static final int MODE_FROM_QUOTE_APPLY_SUPPORT = 4;

    /**
     * 联系页面的来源模式
     */
    public static final String MODE_OPTION = "mode";

    private Button bt_send;
    private ImageView iv_back;

    private FrameLayout fl_infoContainer;
    private FrameLayout fl_photoContainer;

    private BuyContactInfoHolderView buyContactInfoView;
    private PhotoPickHolderViewForActivity photoPickView;

    private TextView tv_titleName;

    // data
    private boolean isFromInquiry;
    /**
     * Defaults to MODE_FROM_MAIN until initInfo reads it from the intent.
     */
    private int mode = 0;
    private List<ImageBean> imageDatas;

    private Bundle extras;
    /**
     * One instance is shared by the info holder, which writes the message fields, and by the send
     * path, which posts it.
     */
    private BuyDemandContactBuyerDataBean contactPostBean;

    private String resultJsonData;

    private UserInfoBean userInfoBean;
    private static final String TAG = "BuyContactActivity";

    @Override
    protected void initInfo() {

        // msgFocus starts as an empty string rather than null.
        contactPostBean = new BuyDemandContactBuyerDataBean();
        contactPostBean.setMsgFocus("");
        userInfoBean = CommonConstants.getUserInfoBean();

        extras = getIntent().getExtras();
        // The intent must carry extras or this line throws. A missing "mode" key reads as 0, which
        // is MODE_FROM_MAIN.
        mode = extras.getInt(MODE_OPTION);
    }

    @Override
    protected void initTitleView() {
        // toolbar
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        
        bt_send = (Button) findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // The base class sets up first, before this layout is inflated and set.
        super.initView();

        v = layoutInflater.inflate(R.layout.buy_contact_activity, null, false);
        setContentView(v);
        // title view
        initTitleView();

        initFragmentView();

        
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // The first branch also needs isFromInquiry to be false. Mode 1 (inquiry) matches no
        // branch and falls through to "Contact Supplier".
        if (!isFromInquiry && mode == MODE_FROM_MAIN) {
            tv_titleName.setText("Contact buyer");
        } else if(mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED){
            tv_titleName.setText("Contact Supplier");
        }else if(mode == MODE_FROM_QUOTE_APPLY_SUPPORT){
            tv_titleName.setText("Applying Support");
        }else{
            tv_titleName.setText("Contact Supplier");//always contact supplier
        }
        
        // 信息
        fl_infoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        buyContactInfoView = new BuyContactInfoHolderView(this);
        // The holder gets the same bean instance that is posted later, so its edits are what gets
        // sent.
        buyContactInfoView.setContactBuyerPostBean(contactPostBean);
        fl_infoContainer.addView(buyContactInfoView.getContentView());

        // 图片
        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        fl_photoContainer.addView(photoPickView.getContentView());
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initData() {
        presenter = new BuyContactPresenter(this, layoutInflater);
        // Uses buyContactInfoView created in initView, so initView must have run before this, and
        // gives it the mode and raw extras to fill in its fields.
        buyContactInfoView.initData(mode, extras);

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public boolean getContactPostData() {
    	// The info holder checks and fills its own fields first; if it rejects them, nothing is
    	// sent.
    	if(!buyContactInfoView.getContactPostData()){return false;}
    	
        // The image list is set again on every send attempt, so it always matches the picker's
        // current selection.
        contactPostBean.setImagesData(photoPickView.getImagesList());
        
        return true;
    }

    @Override
    public void postContactData(BuyDemandContactBuyerDataBean contactPostBean, int mode) {

        presenter.postData(contactPostBean, mode);

    }

    @Override
    public void onPostDataSuccess(BaseResultBean resultBean) {
    	// Only code 1 counts as success: it opens the result screen, shows a toast and finishes so
    	// that back does not return to this form.
    	if(resultBean.getCode() == 1){
    		// 发送成功
             Intent intent = new Intent(BuyContactActivity.this, BuyDemandContactPostResultActivity.class);
             startActivity(intent);
             UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
             finish();
    	}else{
    		UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
    	}
       
    }

    @Override
    public void onPostDataFailed(String message, IOException e) {
        // Transport failures get a separate error toast, distinct from a server reply that is not
        // 1.
        UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_back:
            finish();
            break;
        case R.id.bt_demand_contact_send:
        	// Sending only goes ahead after getContactPostData returns true.
        	if(getContactPostData()){
        		 postContactData(contactPostBean, mode);
        	}
            break;

        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result (1002) is handled whatever the result code. The path comes from
        // getOutputImagePath, and null means no photo, so a toast is shown.
        if (requestCode == 1002) {
            // 返回调用摄像头 拍照 之后得到的图片全路径
            String takePhotoImagePath = getOutputImagePath();
            if (takePhotoImagePath != null) {
                photoPickView.updateTakenPhoto(takePhotoImagePath);
            } else {
                displayToast("Fail to take photo!");
            }
        } else if (requestCode == 9001 && resultCode == RESULT_OK) {
            ArrayList<AlbumFileBean> selectedPhoto = data.getParcelableArrayListExtra("result_selected_photos");
            Log.d(TAG, "photo selected : " + selectedPhoto.toString());
            photoPickView.updatePickPhoto(selectedPhoto);
        }

    }

}
