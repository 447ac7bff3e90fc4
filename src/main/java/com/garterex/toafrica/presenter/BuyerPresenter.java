/*
 * Backs the buyer screen. It builds the grid adapter straight from model data on the calling
 * thread and opens the task-posting screen. It also runs two background requests, the unread-mail
 * count and the multi-country cart count. Each of those stores a user id and a requestMode and
 * starts the task without a progress dialog, then doInBackground and updateView switch on the
 * stored requestMode to fetch and then show the value.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.PostTaskActivity;
import com.garterex.toafrica.adapter.BuyLifeAssistantGridAdapter;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.BuyerModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IBuyerView;

/**
 * @Description: Buyer界面的数据逻辑控制
 */
public class BuyerPresenter extends BaseFragmentPresenter<IBuyerView, BuyerModel, String> {
    /**
     * Must differ from the mail mode below, because both task steps branch on these values.
     */
    private static final int REQUEST_MODE_CART_COUNT = 0x010B;
    private int cartUserId;
    public static final int REQUEST_MODE_MAIL_NUMBER_INFO = 0x2711;//获取未读邮件数量
    /**
     * Parsed during the background step, so updateView only passes the number on.
     */
    private int unreanMailNum;
    /**
     * Account whose unread mail is counted; set by getMailNumInfo.
     */
    private int userId;

    public BuyerPresenter(IBuyerView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        model = new BuyerModel(this, this);
    }

    /**
     * 获取多国采购购物车数量
     *
     * @param ub
     */
    public void obtainCartCount(UserInfoBean ub) {
        this.requestMode = REQUEST_MODE_CART_COUNT;
        cartUserId = ub.getId();
        super.exeuteMultiTasksNoDiaLog();
    }


    @Override
    public void setGridAdapter() {//适配GridAdapter界面
        // No background task here: the model supplies the grid data directly and the adapter is
        // set right away.
        BuyLifeAssistantGridAdapter buyLifeAssistantGridAdapter = new BuyLifeAssistantGridAdapter(layoutInflater, ((BaseFragmentModel) model).getGridAdapterData());
        view.setGridAdapter(buyLifeAssistantGridAdapter);
    }

    public void getMailNumInfo(int userId) {
        this.userId = userId;
        requestMode = REQUEST_MODE_MAIL_NUMBER_INFO;
        super.exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        switch (requestMode) {
            case REQUEST_MODE_MAIL_NUMBER_INFO:
                resultData = model.getUnreadMailNum(userId);
                unreanMailNum = model.parseUnreanMailNum(resultData);//获取未读邮件数量
                break;
            case REQUEST_MODE_CART_COUNT:
                resultData = model.getResultData(cartUserId);
                break;
            default:
        }

        return resultData;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_MAIL_NUMBER_INFO:
                view.updateUnreadMailNumData(unreanMailNum);
                break;
            case REQUEST_MODE_CART_COUNT:
                ParseMultiShopcartBean bean = (ParseMultiShopcartBean) model.parseResultDataCart(result);
                // A response that does not parse shows a count of 0, unlike BuyPresenter, which
                // keeps the old count.
                if (bean == null) {
                    view.getCartCountSharedpreference(0);
                } else {
                    view.getCartCountSharedpreference(bean.getTotalNum());
                }
                break;
            default:
        }
    }

    /**
     * 跳转到发布任务界面
     * @param context
     */
    public void toPostTaskActivity(Context context){
        Intent intent = new Intent(context, PostTaskActivity.class);
        // Android requires this flag when the given context is not an Activity, for example when
        // it is the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
