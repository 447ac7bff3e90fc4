/*
 * Builds the first step of a two-level subscription picker: a list of top-level categories, with
 * each one's subcategories shown in a right-hand popup where the user ticks the items they want.
 * The presenter loads the category tree into updateSubscribeCategory; in edit mode it then
 * requests the saved subscription, and initSubscribeData pre-ticks the matching subcategories.
 * Ticks are recorded in a list taken from SubscribeActivity, so the activity sees the same
 * selection, and each top-level bean keeps a count of its ticked children. Taps on the list, the
 * back arrow, the back key and a gesture detector on the popup all open or close the popup, and
 * Next hands off to the listener.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.SubscribeFirstLevelAdapter;
import com.garterex.toafrica.adapter.SubscribeSecondLevelAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeCategoryFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener,
        SubscribeSecondLevelAdapter.OnItemCheckedListener {

    private static final String TAG = "SubscribeCategoryFragment";
    private ListView                 lv_categoryLevel1;
    private ListView                 secondCategory;
    private View                    secondView;
    private GestureDetector         gd;
    private SubscribeFirstLevelAdapter level1Adapter;
    private SubscribeSecondLevelAdapter level2Adapter;
    private List<DemandCategoryBean> categoryBeansLv1;
    /**
     * Top-level bean whose popup is open; onItemChecked updates its selected count, so it must be
     * set before any subcategory is ticked.
     */
    private DemandCategoryBean currentSelectedFirstLevelCategoryBean;
    /**
     * The list object returned by SubscribeActivity, so additions and removals here are seen by
     * the activity.
     */
    private List<DemandCategoryBean> selectedSecondLevelCategoryBeans;
    /**
     * 1 means an existing subscription is being edited; the default 0 comes from a missing
     * argument.
     */
    private int mode;
    private int subscribeId;
    private Bundle extras;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    private OnSubscribeCategoryListener categoryListener;

    public SubscribeCategoryFragment() {
    }

    public SubscribeCategoryFragment(OnSubscribeCategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    private PopupWindow secondPopWindow;
    private PopupWindow thridPopWindow;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The calls below run in order: initInfo needs the activity and arguments, and
        // initSecondCategory must build secondPopWindow before any list click reaches onItemClick,
        // which reads it without a null check.
        v = layoutInflater.inflate(R.layout.subscribe_category_fragment, null, false);
        initInfo();
        initTitle();
        initBottom();
        initGestureDetector();
        initSecondCategory();

        lv_categoryLevel1 = (ListView) v.findViewById(R.id.lv_subscribe_category_level_1);
        lv_categoryLevel1.setOnItemClickListener(this);

        return v;
    }

    private void initInfo() {
        SubscribeActivity activity = (SubscribeActivity) this.activity;
        selectedSecondLevelCategoryBeans = activity.getSelectedSecondLevelCategoryBeans();
        // A fragment the system re-created has no listener; its activity is the listener.
        if (categoryListener == null) {
            categoryListener = activity;
        }
        extras = getArguments();
        // getArguments() must not return null, or these reads throw; subscribeId falls back to -1
        // when the key is absent.
        mode = extras.getInt("extra_subscribe_mode", 0);
        subscribeId = extras.getInt("extra_subscribe_id", -1);
    }

    private void initTitle() {
        iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title.setText("What do you like?");
    }

    private void initBottom() {
        tv_subscribeBack = (TextView) v.findViewById(R.id.tv_subscribe_back);
        tv_subscribeBack.setOnClickListener(this);
        tv_subscribeNext = (TextView) v.findViewById(R.id.tv_subscribe_next);
        tv_subscribeNext.setText("Next");
        tv_subscribeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SubscribePresenter(this, layoutInflater);
        ((SubscribePresenter) presenter).getSubscribeCategory();
    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean categoryBean) {
        // A null result keeps the previous list, which on the first call is still null.
        if (categoryBean != null) {
            categoryBeansLv1 = categoryBean.getDataList();
        }
        // The adapter is built only once, so a later call that replaces categoryBeansLv1 does not
        // rebind the adapter to the new list.
        if (level1Adapter == null) {
            level1Adapter = new SubscribeFirstLevelAdapter(layoutInflater, categoryBeansLv1);
            lv_categoryLevel1.setAdapter(level1Adapter);
        }
        // In edit mode, ask for the saved subscription so initSubscribeData can pre-tick its
        // categories.
        if (mode == 1) {
            //有订阅,可能需要修改,加载订阅信息,
            presenter.viewSubscribeData(subscribeId);
        }
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribePostBean) {
        String cidsString = subscribePostBean.getCategoryIds();
        List<String> idStringList = ((SubscribePresenter) presenter).getCategoryIds(cidsString);
        // Walks every top-level bean, then each child, then each saved id; a child whose id
        // matches, e.g. "12" for id 12, is ticked, added to the shared list and counted on its
        // parent. getChildren() must not be null.
        for (DemandCategoryBean level1bean : categoryBeansLv1) {
            List<DemandCategoryBean> level2BeanList = level1bean.getChildren();
            for (DemandCategoryBean level2Bean : level2BeanList) {
                for (String idString : idStringList) {
                    if (idString.equals("" + level2Bean.getId())) {
                        selectedSecondLevelCategoryBeans.add(level2Bean);
                        level2Bean.setIsSelected(true);
                        level1bean.setSelectedCount(level1bean.getSelectedCount() + 1);
                    }
                }
            }
        }
        // Redraws the first-level rows so each parent's updated selected count is shown.
        level1Adapter.notifyDataSetChanged();
        ((SubscribeActivity) activity).setSubscribeEditBean(subscribePostBean);
    }

    @Override
    public void updateSubscribeListData(String jsonString) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelBeanList) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean subscribeCheck) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean result) {

    }

    /**
     * notifyDataSetInvalidated makes the list redraw every row with the new highlight; passing
     * INVALID_POSITION removes the highlight.
     */
    private SubscribeFirstLevelAdapter invalidateFristAdapter(int selectedPosition) {
        SubscribeFirstLevelAdapter adapter = (SubscribeFirstLevelAdapter) lv_categoryLevel1.getAdapter();
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetInvalidated();
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lv_subscribe_category_level_1:
                // The tap toggles: while the popup is closed it highlights the row and opens that
                // category's children, and while it is open any row tap just closes it and forgets
                // the current parent.
                if (!secondPopWindow.isShowing()) {
                    //展开逻辑
                    SubscribeFirstLevelAdapter adapter = invalidateFristAdapter(position);
                    currentSelectedFirstLevelCategoryBean = (DemandCategoryBean) adapter.getItem(position);
                    showSecondLevelCategory(currentSelectedFirstLevelCategoryBean.getChildren());
                } else {
                    //收起逻辑
                    dimissSecondLevelCategory();
                    currentSelectedFirstLevelCategoryBean = null;
                }
                break;
        }

    }

    private void showSecondLevelCategory(List<DemandCategoryBean> level2List) {
        //首先加载二级菜单的数据
        level2Adapter = new SubscribeSecondLevelAdapter(layoutInflater, level2List, this);
        secondCategory.setAdapter(level2Adapter);
        showSecondLevelCategory();
    }

    /**
     * 显示二级目录Popup
     */
    public void showSecondLevelCategory() {
        if (secondPopWindow != null && !secondPopWindow.isShowing()) {
            Log.d(TAG, "showSecondLevelCategory()");
            // Anchored to the right edge; as the popup is screenWidth minus 40dp wide, a 40dp
            // strip of the first-level list stays visible on the left, which onDown treats as a
            // tap to close.
            secondPopWindow.showAtLocation(secondView, Gravity.RIGHT, 0, screenHeight - UIUtils.dip2px(48.0F) - statusBarHeight);
        }

    }

    /**
     * 隐藏二级目录Popup
     */
    public void dimissSecondLevelCategory() {
        if (secondPopWindow != null && secondPopWindow.isShowing()) {
            Log.d(TAG, "dimissSecondLevelCategory()");
            secondPopWindow.dismiss();
            // Clears the first-level highlight once the popup is gone.
            invalidateFristAdapter(AdapterView.INVALID_POSITION);
        }
    }

    @Override
    public int onBackPressed() {
        //需要判断是否popwindow有显示,如果有则先消除popwindow回到第一界面
        if (secondPopWindow != null && secondPopWindow.isShowing()) {
            dimissSecondLevelCategory();
            // 1 reports that the back press was used to close the popup; 0 means nothing was
            // shown.
            return 1;
        }
        return 0;
    }

    /**
     * 初始化二级目录菜单Popup
     */
    private void initSecondCategory() {
        secondView = layoutInflater.inflate(R.layout.subscribe_second_level_category_popup, null);
        Log.d(TAG, "initSecondCategory() : ");
        // Touches on the popup content go to the gesture detector, which closes the popup on a
        // left-edge tap or a rightward fling.
        secondView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "secondView : onTouch : " + event.getAction());
                final boolean consumed = gd.onTouchEvent(event);
                Log.d(TAG, "secondView : onTouch : consumed : " + consumed);
                return consumed;
            }
        });
        ViewGroup.LayoutParams layoutParams = secondView.getLayoutParams();
        if (layoutParams == null) {
            // Example: if screenHeight is 1920, statusBarHeight 72 and dip2px(48) gives 144, the
            // content height is 1920 - 144 - 72 - 144 = 1560, while the popup window itself is
            // 1704 high.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - UIUtils.dip2px(48.0F)
                    - statusBarHeight - UIUtils.dip2px(48.0F));
        }
        layoutParams.height = screenHeight - UIUtils.dip2px(48.0F) - statusBarHeight - UIUtils.dip2px(48.0F);
        secondView.setLayoutParams(layoutParams);
        secondCategory = (ListView) secondView.findViewById(R.id.lv_subscribe_category_level_2);
        secondPopWindow = new PopupWindow(secondView, screenWidth - UIUtils.dip2px(40.0F),
                screenHeight - UIUtils.dip2px(48.0F) - statusBarHeight);
        secondPopWindow.setAnimationStyle(R.style.second_category_animation);
        // Outside touches may dismiss the popup; update() applies this to the window.
        secondPopWindow.setOutsideTouchable(true);
        secondPopWindow.update();
        secondPopWindow.setTouchable(true);
    }

    public class secondItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * 二级列表条目勾选状态变化的回调
     *
     * @param view
     * @param isChecked
     * @param position
     */
    @Override
    public void onItemChecked(View view, boolean isChecked, int position) {
        // Ticking raises the open parent's count by one and adds the child to the shared list;
        // unticking lowers it and removes the child, so the count follows how many of its children
        // are ticked.
        DemandCategoryBean level2Bean = (DemandCategoryBean) level2Adapter.getItem(position);
        level2Bean.setIsSelected(isChecked);
        if (isChecked) {
            currentSelectedFirstLevelCategoryBean.setSelectedCount(currentSelectedFirstLevelCategoryBean.getSelectedCount() + 1);
            selectedSecondLevelCategoryBeans.add(level2Bean);
        } else {
            currentSelectedFirstLevelCategoryBean.setSelectedCount(currentSelectedFirstLevelCategoryBean.getSelectedCount() - 1);
            selectedSecondLevelCategoryBeans.remove(level2Bean);
        }
    }


    private void initGestureDetector() {
        gd = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.d(TAG, "onDown() : " + e.getX() + " , " + e.getY());
                // A touch in the leftmost 40dp of the screen, outside the popup's width, closes
                // the open popup or popups, clears the highlight and consumes the event.
                if (e.getRawX() < UIUtils.dip2px(40.0F)) {
                    if (secondPopWindow != null && secondPopWindow.isShowing()) {
                        secondPopWindow.setFocusable(false);
                        secondPopWindow.dismiss();
                        if (thridPopWindow != null && thridPopWindow.isShowing()) {
                            thridPopWindow.setFocusable(false);
                            thridPopWindow.dismiss();
                        }
                        invalidateFristAdapter(AdapterView.INVALID_POSITION);
                        return true;
                    }
                }
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG, "onFling : 1");
                // Flings slower than 30 px/s horizontally are consumed with no action.
                if (Math.abs(velocityX) < 30) {
                    return true;
                }
                // A rightward move of at least 30 raw pixels closes the popup; every fling is
                // reported as consumed.
                if (e2.getRawX() - e1.getRawX() >= 30) {
                    Log.d(TAG, "onFling : 从左往右");
                    if (secondPopWindow != null && secondPopWindow.isShowing()) {
                        secondPopWindow.dismiss();
                        return true;
                    }
                }
                e2.getRawX();
                e1.getRawX();
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                // The back arrow closes the popup first, and finishes the activity only when no
                // popup is shown.
                if (secondPopWindow.isShowing()) {
                    dimissSecondLevelCategory();
                } else {
                    activity.finish();
                }
                break;
            case R.id.tv_subscribe_next:
                // Next is allowed only with at least one subcategory ticked; otherwise a toast
                // asks for a selection.
                if (selectedSecondLevelCategoryBeans != null && selectedSecondLevelCategoryBeans.size() > 0) {
                    if (categoryListener != null) {
                        categoryListener.next(this);
                    }
                } else {
                    displayToast("Please select what you like for subscription!");
                }
                break;
        }
    }

    /**
     * Receives this fragment from Next when at least one subcategory is ticked; SubscribeActivity
     * serves as the listener when none was passed in.
     */
    public interface OnSubscribeCategoryListener {
        void next(SubscribeCategoryFragment fragment);

        public void onSubscribeCategoryItemClicked();
    }
}
