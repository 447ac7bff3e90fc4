/*
 * Hosts a two-screen quote flow for a buyer demand: a home fragment and a photo-picking fragment.
 * initInfo creates an empty quote bean and reads the logged-in user and the intent extras.
 * initView sets the layout and builds both fragments, giving the extras to the home one and
 * registering each in mapFragments under the decimal string of its position constant. initData
 * creates the presenter, keeps its image list and asks it to show the home screen. The int switch
 * methods record old and current positions before delegating by string key, and Back on the photo
 * screen returns to home instead of closing the activity.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DemandDetailQuoteBuyerHomeFragment;
import com.garterex.toafrica.fragment.DemandDetailQuoteBuyerPostPickPhotoFragment;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailBuyerOperationPresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

@Deprecated
public class DemandDetailQuoteBuyerActivity extends BaseFragmentActivity<DemandDetailBuyerOperationPresenter> implements IDemandDetailContactBuyerView {

    private static final String TAG = "DemandDetailQuoteBuyerActivity";
    /**
     * Created fresh in initInfo and handed out by getContactPostBean, so the fragments can share
     * one bean for the quote being built.
     */
    private BuyDemandQuoteBuyerDataBean quotePostBean;

    private DemandDetailQuoteBuyerHomeFragment quoteBuyerFragment;
    private DemandDetailQuoteBuyerPostPickPhotoFragment pickPhotoFragment;

    private UserInfoBean userInfoBean;
    private Bundle extras;
    /**
     * These values are also the mapFragments keys in string form, for example FRAGMENT_PICK_PHOTOS
     * becomes "2".
     */
    public static final int FRAGMENT_POST_HOME = 1;
    public static final int FRAGMENT_PICK_PHOTOS = 2;
    /**
     * Set in initData from the presenter's getImageDatas and replaceable through setImageDatas.
     */
    private List<ImageBean> imageDatas;

    public BuyDemandQuoteBuyerDataBean getContactPostBean() {
        return quotePostBean;
    }

    public List<ImageBean> getImageDatas() {
        return imageDatas;
    }

    public void setImageDatas(List<ImageBean> imageDatas) {
        this.imageDatas = imageDatas;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    @Override
    protected void initInfo() {
        quotePostBean = new BuyDemandQuoteBuyerDataBean();
        userInfoBean = CommonConstants.getUserInfoBean();
        extras = getIntent().getExtras();
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.buy_demand_contact_buyer_activity);
        initFragmentView();
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initFragmentView() {
        quoteBuyerFragment = new DemandDetailQuoteBuyerHomeFragment();
        // Only the home fragment receives the intent extras; the photo fragment gets no arguments.
        quoteBuyerFragment.setArguments(extras);
        pickPhotoFragment = new DemandDetailQuoteBuyerPostPickPhotoFragment();
        mapFragments.put("" + FRAGMENT_PICK_PHOTOS, pickPhotoFragment);
        mapFragments.put("" + FRAGMENT_POST_HOME, quoteBuyerFragment);
    }

    @Override
    protected void initData() {
        presenter = new DemandDetailBuyerOperationPresenter(this, layoutInflater);
        // The list is taken here, once the presenter exists.
        imageDatas = presenter.getImageDatas();
        //默认显示首页fragment
        presenter.switchFragmentView(FRAGMENT_POST_HOME);
    }

    @Override
    public void switchFragmentInit(int position) {
        // Positions are updated before the switch, so an unknown position still changes
        // currentFragmentPosition while delegating nothing.
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = position;
        switch (position) {
            case FRAGMENT_POST_HOME: {
                switchFragmentInit("" + position);
            }
            break;
            case FRAGMENT_PICK_PHOTOS: {
                switchFragmentInit("" + position);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void switchFragmentView(int position) {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = position;
        switch (position) {
            case FRAGMENT_POST_HOME: {
                switchFragmentView("" + position);
            }
            break;
            case FRAGMENT_PICK_PHOTOS: {
                switchFragmentView("" + position);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void switchFragmentCreate(int position) {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = position;
        switch (position) {
            case FRAGMENT_POST_HOME: {
                switchFragmentCreate("" + position);
            }
            break;
            case FRAGMENT_PICK_PHOTOS: {
                switchFragmentCreate("" + position);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The String overload is called directly here, so the position fields must be updated by
        // hand to keep later Back presses and switches in step.
        if (currentFragmentPosition == FRAGMENT_PICK_PHOTOS) {
            switchFragmentView("" + FRAGMENT_POST_HOME);
            oldFragmentPosition = currentFragmentPosition;
            currentFragmentPosition = FRAGMENT_POST_HOME;
            return;
        }
        super.onBackPressed();
    }

    public void finishContactActivity() {
        DemandDetailQuoteBuyerActivity.this.finish();
    }

    @Override
    public void notifyGridView() {
        // quoteBuyerFragment is set only in initFragmentView, so this call relies on initView
        // having already run.
        quoteBuyerFragment.notifyGridView();
    }


    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }


    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {
    }

}
