/*
 * Hosts two fragments, a contact-buyer form and a photo picker, keyed in mapFragments by the
 * strings "1" and "2". The presenter is created in initData and asked to show the form first. Its
 * switch calls come back through the three switchFragment methods, which record the previous and
 * current positions before delegating to the string-keyed base versions. Fragments can reach
 * shared state through the getters: the post bean, the presenter's image list and the logged-in
 * user. Back from the picker returns to the form instead of closing.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DemandDetailContactBuyerHomeFragment;
import com.garterex.toafrica.fragment.DemandDetailContactBuyerPostPickPhotoFragment;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailBuyerOperationPresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

@Deprecated
public class DemandDetailContactBuyerActivity extends
		BaseFragmentActivity<DemandDetailBuyerOperationPresenter> implements IDemandDetailContactBuyerView {
	
	/**
	 * The string forms of these ids are the mapFragments keys.
	 */
	public static final int FRAGMENT_POST_HOME = 1;
	public static final int FRAGMENT_PICK_PHOTOS = 2;

	private static final String TAG = "DemandDetailContactBuyerActivity";
	/**
	 * Created fresh in initInfo with an empty focus message and exposed to callers through
	 * getContactPostBean.
	 */
	private BuyDemandContactBuyerDataBean contactPostBean;
	private List<ImageBean> imageDatas;
	public BuyDemandContactBuyerDataBean getContactPostBean() {
		return contactPostBean;
	}

	public List<ImageBean> getImageDatas() {
		return imageDatas;
	}

	public void setImageDatas(List<ImageBean> imageDatas) {
		this.imageDatas = imageDatas;
	}
	/**
	 * 用户登陆标记，全局变量，为null表示未登陆
	 */
	private UserInfoBean userInfoBean;
	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	private Bundle extras;
	private DemandDetailContactBuyerHomeFragment contactBuyerFragment;
	private DemandDetailContactBuyerPostPickPhotoFragment pickPhotoFragment;
	
	private String resultJsonData;
	
	@Override
	protected void initTitleView() {
		
	}   

	@Override
	protected void initFragmentView() {
		contactBuyerFragment = new DemandDetailContactBuyerHomeFragment();
		// Gets the intent extras stored by initInfo; if initInfo has not run yet, this is null.
		contactBuyerFragment.setArguments(extras);
		pickPhotoFragment = new DemandDetailContactBuyerPostPickPhotoFragment();
		// String.valueOf gives "2" and "1", the same strings the switch methods build with
		// ""+mode.
		mapFragments.put(String.valueOf(FRAGMENT_PICK_PHOTOS), pickPhotoFragment);
		mapFragments.put(String.valueOf(FRAGMENT_POST_HOME), contactBuyerFragment);
	}

	@Override
	protected void initInfo() {
        contactPostBean = new BuyDemandContactBuyerDataBean();
        contactPostBean.setMsgFocus("");
        userInfoBean = CommonConstants.getUserInfoBean();
        extras = getIntent().getExtras();
	}

	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.buy_demand_contact_buyer_activity);

        initFragmentView();
	}

	@Override
	protected void initData() {
		presenter = new DemandDetailBuyerOperationPresenter(this, layoutInflater);
		// Keeps whatever list the presenter returns, so the activity and presenter refer to the
		// same list object.
		imageDatas = presenter.getImageDatas();
		//初始化fragment状态
		presenter.switchFragmentView(FRAGMENT_POST_HOME);
	}

	@Override
	public void loginResult(Object resultBean) {
	}

	@Override
	public void switchFragmentInit(int mode) {
		// The positions are updated before the mode check, so an unknown mode still moves
		// currentFragmentPosition even though no fragment is switched.
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = mode;
		switch (mode) {
		case FRAGMENT_POST_HOME:
			switchFragmentInit(""+mode);
			break;
		case FRAGMENT_PICK_PHOTOS:
			switchFragmentInit(""+mode);
			break;
		default:
			break;
		}
	}

	@Override
	public void switchFragmentView(int mode) {
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = mode;
		switch (mode) {
		case FRAGMENT_POST_HOME:
			switchFragmentView(""+mode);
			break;
		case FRAGMENT_PICK_PHOTOS:
			switchFragmentView(""+mode);
			break;
		default:
			break;
		}
	}

	@Override
	public void switchFragmentCreate(int mode) {
		oldFragmentPosition = currentFragmentPosition;
		currentFragmentPosition = mode;
		switch (mode) {
		case FRAGMENT_POST_HOME:
			switchFragmentCreate(""+mode);
			break;
		case FRAGMENT_PICK_PHOTOS:
			switchFragmentCreate(""+mode);
			break;
		default:
			break;
		}		
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
		
	}
	
	@Override
	public void onBackPressed() {
		// While the picker is shown, back switches to the form and sets the position fields by
		// hand, because the string overload is called directly here.
		if(currentFragmentPosition == FRAGMENT_PICK_PHOTOS) {
			//home界面
			switchFragmentView(""+FRAGMENT_POST_HOME);
			oldFragmentPosition = currentFragmentPosition;
			currentFragmentPosition = FRAGMENT_POST_HOME;
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * 成功完成相关操作后调用的方法
	 */
	public void finishContactActivity() {
		finish();
	}
	

	@Override
	public void notifyGridView() {
		// Relies on initFragmentView having created the form fragment; before that this field is
		// null.
		contactBuyerFragment.notifyGridView();
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	public void setImageViewPager(PagerAdapter adaper, int mode) {
		
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	
}
