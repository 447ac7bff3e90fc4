/*
 * Drives the buy screen's fragment. Three kinds of request share one background task: header ads,
 * a page of goods for the grid, and the cart count. Each public entry point stores its parameters
 * (title, page, user id) and a requestMode, then starts the task without a progress dialog.
 * doInBackground and then updateView switch on that same requestMode to fetch and then apply the
 * data. Separately, MonitorAsyncTask advances a header ViewPager every five seconds, and
 * shutdownMonitorAsyncTask cancels it.
 */
package com.garterex.toafrica.presenter;

import android.os.AsyncTask;
import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IBuyView;

import java.util.List;

/**
 * @Description: Buy界面的Presenter
 */
public class BuyPresenter extends BaseFragmentPresenter<IBuyView, BuyModel, String> {
    /**
     * The three requestMode values must stay distinct, since both task steps pick their branch
     * from the one stored value.
     */
    private final int REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER = 12;																	//请求 首页顶部图片轮播数据
    private final int REQUEST__GOODS_LIST = 11;
    private static final int REQUEST_MODE_CART_COUNT = 0x010B;
    public boolean isInquiry = false;
																							//请求 ExpInt商品列表数据
    private String title;
    /**
     * Goods page to fetch; it starts at 1 and is replaced by the overloads that take a page.
     */
    private int page;
    /**
     * Copied from the user bean by obtainCartCount and read later by doInBackground.
     */
    private int cartUserId;
    private MonitorAsyncTask monitorAsyncTask;					//管理监控 mainViewPager 切换方法

    public BuyPresenter(IFragmentView view, LayoutInflater layoutInflater, BuyModel.OnImageViewPagerClickListener onIVPClickListener) {
        super(view, layoutInflater);

        page = 1;
        monitorAsyncTask = null;
        model = new BuyModel(this, this);
        ((BuyModel) model).setOnIVPClickListener(onIVPClickListener);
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
    public void setImageViewPagerCirculation(ViewPager viewPager) {
        // A new task is made on each call and replaces the stored reference, so
        // shutdownMonitorAsyncTask can only cancel the most recent one.
        monitorAsyncTask = new MonitorAsyncTask();
        monitorAsyncTask.execute(viewPager);
    }

    /**
     * 获取首页头部图片数据
     */
    public void setHeadListData() {
        this.requestMode = REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /*
     * 获取 商品列表数据
     */
    @Override
    public void setGridAdapter() {
        // Keeps whatever title and page were last stored.
        this.requestMode = REQUEST__GOODS_LIST;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setGridAdapter(int page) {
        this.requestMode = REQUEST__GOODS_LIST;
        this.page = page;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void setGridAdapter(String title, int page) {
        this.title = title;
        this.page = page;
        this.requestMode = REQUEST__GOODS_LIST;
        if (page == 1) super.exeuteMultiTasksNoDiaLog();
        else super.exeuteMultiTasksNoDiaLog();
        // When the network is down the grid is cleared at once, even though the task has already
        // been started.
        if (!NetworkUtils.isNetWorkActive()) {
            hasNoData();
        }
    }

    public void hasNoData() {
        // Passing null makes setListAdapter give the view a null adapter.
        setListAdapter((SearchGoodsListBeen) null);

    }

    public void setIsInquiry(boolean isInquiry) {
        this.isInquiry = isInquiry;
    }

    @Override
    public void setImageViewPager() {
        setHeadListData();
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        switch (requestMode) {
            case REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER:
                resultData = ((BuyModel) model).getHeadResultData();
                break;
            case REQUEST__GOODS_LIST:
                resultData = ((BuyModel) model).getGridDataResult(title, page);
                // A null response clears the grid right here, from inside the background step.
                if (resultData == null) {
                    hasNoData();
                }
                break;
            case REQUEST_MODE_CART_COUNT:
                resultData = ((BuyModel) model).getResultData(cartUserId);
                break;
            default:
        }

        return resultData;
    }

    @Override
    protected void updateView(String resultData) {
        switch (requestMode) {
            case REQUEST_HEAD_ADVER_IMAGE_VIEWPAGER:
                List<AdvertisementBeen> list = ((BuyModel) model).parseAdvData(resultData);
                view.setHeadAdvertisementData(list, null, 10);
                break;
            case REQUEST__GOODS_LIST:

                SearchGoodsListBeen pmGoodListBeen = (SearchGoodsListBeen) model.parseResultData(resultData);
                dismissProgressDialog();
                setListAdapter(pmGoodListBeen);
                break;
            case REQUEST_MODE_CART_COUNT:
                ParseMultiShopcartBean bean = (ParseMultiShopcartBean) ((BuyModel) model).parseResultDataCart(resultData);
                // A response that does not parse leaves the stored cart count untouched.
                if (bean != null) {
                    view.getCartCountSharedpreference(bean.getTotalNum());
                }
                break;
            default:
        }
    }

    private void setListAdapter(SearchGoodsListBeen pmGoodListBean) {
        // The adapter is built only when both the bean and its result are present; otherwise the
        // view is given no adapter.
        if (pmGoodListBean != null && pmGoodListBean.getResult() != null) {
            baseAdapter = new HomeGridListAdapter(layoutInflater, pmGoodListBean.getResult().getProducts());
            view.setGridAdapter(baseAdapter);
        } else {
            view.setGridAdapter(null);
        }
    }

    /**
     * Cycles the given ViewPager: in the background it picks the next page, publishes it and
     * sleeps five seconds, and onProgressUpdate applies the page on the main thread.
     */
    private class MonitorAsyncTask extends AsyncTask<ViewPager, Integer, Void> {
        private ViewPager viewPager;
        /**
         * This thread is never started; sleep is static, so calling it through this object pauses
         * the task's own background thread.
         */
        public Thread thread = new Thread();

        @Override
        protected Void doInBackground(ViewPager... objs) {
            viewPager = objs[0];

            // The page count is read once, so the pager must already have an adapter and pages
            // added later are not cycled.
            int length = viewPager.getAdapter().getCount();
            int currentNum;
            // the loop index follows the page shown, so it keeps cycling after the last page
            for (int i = 0; i < length; i = currentNum + 1) {
                currentNum = viewPager.getCurrentItem();
                // Wraps after the last page. With 3 pages, current 1 gives 1+2=3, which is not
                // above 3, so page 2 is next; current 2 gives 4 > 3, so page 0 is next.
                if (currentNum + 2 > length) {
                    currentNum = 0;
                } else {
                    currentNum++;
                }

                // Hands the page to onProgressUpdate, because a ViewPager may only be changed on
                // the main thread.
                publishProgress(currentNum);
                try {
                    thread.sleep(5000);
                } catch (InterruptedException e) {
                    thread.stop();
                    e.printStackTrace();
                }

                // Resetting to -1 after the last page makes the loop index 0, so it stays below
                // length: with 3 pages, showing page 2 sets i to 0 for the next round.
                if (currentNum == length - 1)
                    currentNum = -1;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            viewPager.setCurrentItem(values[0]);
        }
    }

    /**
     * 关闭监控ViewPager Task
     */
    public void shutdownMonitorAsyncTask() {
        // Null means no cycle was ever started, and a finished task needs no cancel.
        if (monitorAsyncTask != null && monitorAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            monitorAsyncTask.cancel(true);
    }

    public void setListData() {

    }
}
