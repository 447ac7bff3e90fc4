/*
 * Hosts the order lists in one container and picks the fragment to show from an integer passed in
 * the launching intent. The value 0 shows the order management menu, which calls back into
 * onOrderManagemetFragmentClick with the chosen list's value. Any other value goes straight to
 * that same method. Every screen replaces the container's contents. List screens are put on the
 * back stack but the menu is not, and four of the five list fragments get this activity as their
 * click listener.
 */
package com.garterex.toafrica.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.fragment.OrderMGCancelListFragment;
import com.garterex.toafrica.fragment.OrderMGNoShippedListFragment;
import com.garterex.toafrica.fragment.OrderMGPendingListFragment;
import com.garterex.toafrica.fragment.OrderMGShippedListFragment;
import com.garterex.toafrica.fragment.OrderMGWaitingPaidListFragment;
import com.garterex.toafrica.fragment.OrderManagementFragment;

public class OrderManagementActivity extends BaseActivity implements OrderManagementFragment.OrderManagemetFragmentOnclickLisener {

    /**传值Tag */
    public static final String TAG = "Tag";

    //****************************** 传值Tag
    /** 订单管理列表 */
    public static final int TAG_ORDERMANAGEMENT = 0;

    //*************************** 各购物车的状态
    /** 未付款 */
    public static final int TAG_UNPID = 1;
    /** 待发货 */
    public static final int TAG_PAYMENT = 2;
    /** 待收货 */
    public static final int TAG_SHIPPED = 3;
    /** 已发货 */
    public static final int TAG_RECEIVING = 4;
    /** 完成 */
    public static final int TAG_COMPLETE = 5;
    /** 取消 */
    public static final int TAG_CANCEL = 6;
    /** 返回*/
    public static final int TAG_BACK = 7;
    /** 待发货*/
    public static final int TAG_PENDING = 8;


    /**
     * Screen selector read from the intent extra stored under TAG.
     */
    int tag;

    @Override
    protected void initInfo() {
        // Must run before initView, which routes on this value. A missing extra gives 0, so the
        // management menu is shown by default.
        tag = getIntent().getIntExtra(TAG, 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_management);
        toOrderManagementFragment(tag);
    }

    /**根据具体的岛建导航到对应的Fragment */
    private void toOrderManagementFragment(int tag){
        if(tag==TAG_ORDERMANAGEMENT){
            OrderManagementFragment fragment = new OrderManagementFragment();
            // Registering the activity makes a tap on the menu arrive in
            // onOrderManagemetFragmentClick, which swaps in the chosen list.
            fragment.setOrderManagemetFragmentOnclickLisener(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            //开启事务
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            //添加
            fragmentTransaction.replace(R.id.fl_order_manamgment_container,fragment,"Management");
            // There is no addToBackStack here, so the menu sits at the bottom of the container and
            // a back press while only the menu is shown is not used up by a fragment pop.
            fragmentTransaction.commit();
        }else {
            onOrderManagemetFragmentClick(tag);
        }
    }

    @Override
    public void onOrderManagemetFragmentClick(int tag) {
        BaseFragment baseFragment = null;
        // Only TAG_CANCEL, TAG_RECEIVING, TAG_UNPID, TAG_SHIPPED and TAG_PENDING have a case. For
        // example, TAG_PAYMENT (2) or TAG_COMPLETE (5) matches nothing, and the container is left
        // as it was.
        switch (tag){
            case TAG_CANCEL:
                baseFragment = new OrderMGCancelListFragment();
                OrderMGCancelListFragment cancelListFragment = (OrderMGCancelListFragment) baseFragment;
                cancelListFragment.setOrderCompletedFragmentOnclickLisener(this);
                startFragment(cancelListFragment,"Cancel");
                break;
            case TAG_RECEIVING:
                baseFragment = new OrderMGShippedListFragment();
                OrderMGShippedListFragment shippedListFragment = (OrderMGShippedListFragment) baseFragment;
                shippedListFragment.setOrderCompletedFragmentOnclickLisener(this);
                startFragment(shippedListFragment,"WaitingPaid");
                break;
            case TAG_UNPID:
                baseFragment = new OrderMGWaitingPaidListFragment();
                OrderMGWaitingPaidListFragment waitingPaidListFragment = (OrderMGWaitingPaidListFragment) baseFragment;
                waitingPaidListFragment.setOrderCompletedFragmentOnclickLisener(this);
                startFragment(waitingPaidListFragment,"WaitingPaid");
                break;
            case TAG_SHIPPED:
                baseFragment = new OrderMGNoShippedListFragment();
                OrderMGNoShippedListFragment noShippedListFragment = (OrderMGNoShippedListFragment) baseFragment;
                noShippedListFragment.setOrderCompletedFragmentOnclickLisener(this);
                startFragment(noShippedListFragment,"NoShipped");
                break;
            case TAG_PENDING:
                // The pending list is the only case started without this activity set as its
                // listener.
                baseFragment = new OrderMGPendingListFragment();
                startFragment(baseFragment,"pending");
                break;
        }
    }
    /**
     * 讲fragment添加到返回栈
     * @param fragment
     * @param tag
     */
    private void startFragment(BaseFragment fragment,String tag){
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //添加
        fragmentTransaction.replace(R.id.fl_order_manamgment_container,fragment,tag);
        // Putting the transaction on the back stack means a back press pops the list and restores
        // what the container held before, such as the management menu.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void onTitleBackClick(int tag) {
        // Title back taps from every hosted fragment end in the same titleBack call, whatever tag
        // they pass.
        titleBack();
    }
}
