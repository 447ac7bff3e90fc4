/*
 * Runs a two-step subscription flow: first a list step, then a settings step. The list step is the
 * category fragment for type 1 or 2, or the channel fragment for type 3. The type comes from the
 * launching intent's "type" extra. initInfo reads it before initFragmentView and initData use it
 * to pick fragments. Fragments move between the steps through the next and back callbacks, and
 * each switch points backPressedListener at the visible fragment so it can decide whether Back
 * closes the screen. A presenter result with code 1 sets RESULT_OK and closes the screen.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SubscribeCategoryFragment;
import com.garterex.toafrica.fragment.SubscribeChannelFragment;
import com.garterex.toafrica.fragment.SubscribeSettingFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;

public class SubscribeActivity extends BaseFragmentActivity<SubscribePresenter>
        implements ISubscribeView, SubscribeCategoryFragment.OnSubscribeCategoryListener, SubscribeSettingFragment.OnSubscribeSettingListener, SubscribeChannelFragment.OnSubscribeChannelListener {

    public static final int FRAGMENT_CATEGORY = 0;
    public static final int FRAGMENT_SETTING = 1;
    /**
     * Shares the key "0" with FRAGMENT_CATEGORY; initFragmentView puts only one of the two per
     * type, so the map holds at most one list fragment under "0".
     */
    public static final int FRAGMENT_CHANNEL = 0;
    public static final int REQUEST_SUBSCRIBE = 101;
    private Bundle extras;
    private int type;
    private SubscribeCategoryFragment categoryFragment1;
    private SubscribeChannelFragment channelFragment2;
    private SubscribeSettingFragment settingFragment;

    private SubscribePostBean subscribePostBean;

    /**
     * Created empty with the activity, so it is never null; the getter returns this same instance,
     * so anything a caller adds is seen here.
     */
    private ArrayList<DemandCategoryBean> selectedSecondLevelCategoryBeans=new ArrayList<DemandCategoryBean>();

    private ArrayList<SubscribeChannelBean> selectedChannelBeans=new ArrayList<SubscribeChannelBean>();


    /**
     * Null until initData runs, and it stays null for a type outside 1 to 3; onBackPressed then
     * simply finishes.
     */
    private  OnBackPressedListener backPressedListener;

    /**
     * Null until setSubscribeEditBean is called; nothing in this class assigns it otherwise.
     */
    private  SubscribePostBean subscribeEditBean;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.subscribe_main_activity);
        // initInfo must run before initFragmentView, because the type it reads decides which list
        // fragment is created.
        initInfo();
        initTitleView();
        initFragmentView();
    }

    @Override
    public void setListAdapter(MyBaseAdapter mBaseAdapter) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
    }

    @Override
    protected void initInfo() {
        extras = getIntent().getExtras();
        // A missing "type" key falls back to 1, the category flow.
        type = extras.getInt("type", 1);
        subscribePostBean=new SubscribePostBean();
    }

    @Override
    protected void initFragmentView() {
        // 1 and 2 subscribe by category, 3 subscribes by channel
        switch (type){
            case 1:
            case 2:
                categoryFragment1 = new SubscribeCategoryFragment(this);
                categoryFragment1.setArguments(extras);
                // mapFragments uses string keys, so the int constant is joined to "" to give "0".
                mapFragments.put("" + FRAGMENT_CATEGORY, categoryFragment1);
                break;

            case 3:
                channelFragment2 = new SubscribeChannelFragment(this);
                channelFragment2.setArguments(extras);
                mapFragments.put("" + FRAGMENT_CHANNEL, channelFragment2);
                break;
        }
        settingFragment = new SubscribeSettingFragment(this);
        settingFragment.setArguments(extras);
        mapFragments.put("" + FRAGMENT_SETTING, settingFragment);
        settingFragment.setArguments(extras);
    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {
        // Any other code leaves the screen open with no result set.
        if (1 == resultBean.getCode()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initData() {
        presenter = new SubscribePresenter(this, layoutInflater);
        // Position 1 marks the list step; switchToSettingFragment sets 2 and back(...) restores 1.
        currentFragmentPosition = 1;
        // Mirrors initFragmentView: the same type picks the fragment to show and the one that gets
        // Back presses.
        switch (type){
            case 1:
            case 2:
                switchFragmentView("" + FRAGMENT_CATEGORY);
                setBackPressedListener(categoryFragment1);
                break;

            case 3:
                switchFragmentView(""+FRAGMENT_CHANNEL);
                setBackPressedListener(channelFragment2);
                break;
        }
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void next(SubscribeCategoryFragment subscribeCategoryFragment) {
            switchToSettingFragment();
    }

    @Override
    public void next(SubscribeChannelFragment subscribeCategoryFragment) {
        switchToSettingFragment();
    }

    private void switchToSettingFragment() {
        currentFragmentPosition = 2;
        // Records the step being left before switchFragmentView runs.
        oldFragmentPosition = 1;
        switchFragmentView("" + FRAGMENT_SETTING);
        // From now on Back goes to the settings fragment, which can call back(...) to return to
        // the list step.
        setBackPressedListener(settingFragment);
    }

    @Override
    public void back(SubscribeSettingFragment subscribeSettingFragment) {
        // Reverses switchToSettingFragment: the list step becomes current again and the settings
        // step is recorded as the one left.
        currentFragmentPosition = 1;
        oldFragmentPosition=2;
        switch (type){
            case 1:
            case 2:
                switchFragmentView("" + FRAGMENT_CATEGORY);
                setBackPressedListener(categoryFragment1);
                break;

            case 3:
                switchFragmentView(""+FRAGMENT_CHANNEL);
                setBackPressedListener(channelFragment2);
                break;
        }
    }

    @Override
    public void next(SubscribeSettingFragment subscribeSettingFragment) {
        // Shows a toast and finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        displayToast("send current subscription");
        finish();
    }

    @Override
    public void onBackPressed() {            // the current fragment decides first; 0 means the activity may close
        if(backPressedListener!=null){
            // Any non-zero answer keeps the activity open, so the fragment can handle Back itself.
            int result=backPressedListener.onBackPressed();
            if(0==result){
                finish();
            }
        }else{
            finish();
        }
    }

    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener=backPressedListener;
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {

    }

    @Override
    public void onSubscribeCategoryItemClicked() {

    }

    @Override
    public void onSubscribeChannelItemClicked() {

    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {

    }

    public SubscribePostBean getSubscribePostBean() {
        return subscribePostBean;
    }

    public ArrayList<DemandCategoryBean> getSelectedSecondLevelCategoryBeans() {
        return selectedSecondLevelCategoryBeans;
    }

    public ArrayList<SubscribeChannelBean> getSelectedChannelBeans() {
        return selectedChannelBeans;
    }

    public  SubscribePostBean getSubscribeEditBean() {
        return subscribeEditBean;
    }

    public  void setSubscribeEditBean(SubscribePostBean subscribeEditBean) {
        this.subscribeEditBean = subscribeEditBean;
    }
}
