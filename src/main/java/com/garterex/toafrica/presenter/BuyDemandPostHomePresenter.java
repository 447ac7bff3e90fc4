/*
 * Loads an existing buy demand for editing, and submits new or edited buy demand posts.
 * initEditData stores the demand ID, sets requestMode and starts the base task. doInBackground
 * then fetches the detail JSON through the model, parses it into demandDetailBean and collects
 * each gallery entry's original image URL. On the "success" marker, updateView pushes the bean and
 * the URL list to the view. Posting does not use that task path: postData sends the bean to the
 * model's new-post or edit-post request with the caller's callback, and postNewAsyncTask runs the
 * model's postAsyncTask on the download pool.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandPostHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailGalleryBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.view.IBuyDemandPostHomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购信息Presenter
 */
public class BuyDemandPostHomePresenter extends BaseFragmentPresenter<IBuyDemandPostHomeView, BuyDemandPostHomeModel, String> {

    protected static final String TAG = "BuyDemandPostHomePresenter";

    /**
     * Request mode tested by both doInBackground and updateView; initEditData is the only method
     * here that sets it.
     */
    private static final int REQUEST_MODE_GET_EDIT_DATA = 1003;
    /**
     * Marker string that doInBackground returns on the edit-data path; updateView acts only when
     * it receives exactly this value.
     */
    private static final String RESPONSE_RESULT_SUCCES = "success";

    //json格式的求购详情数据
    private String jsonData;
    private long demandId;

    private BuyDemandDetailBean demandDetailBean;
    /**
     * Original image URLs, one per gallery entry of the loaded demand, in gallery order;
     * initEditImages receives this list.
     */
    private List<String> imageUrls = new ArrayList<>();

    private boolean isEditMode;

    private BuyDemandPostBean postBean;

    /**
     * 构造函数
     * @param iFragmentView
     * @param layoutInflater
     */
    public BuyDemandPostHomePresenter(IFragmentView iFragmentView, LayoutInflater layoutInflater) {
        super(iFragmentView, layoutInflater);
        model = new BuyDemandPostHomeModel(this, this);
        // Seeds postBean from the view, so the view must already answer getPostDatas when this
        // presenter is built; postData later replaces it.
        this.postBean = ((IBuyDemandPostHomeView)view).getPostDatas();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_GET_EDIT_DATA:
                // Runs on the background path; demandId must have been set by initEditData before
                // the task starts.
                String detailJson = ((BuyDemandPostHomeModel)model).getBuyDemandDetail(demandId);
                Log.d(TAG, "buylead edit json : " + detailJson);
                demandDetailBean = (BuyDemandDetailBean)model.parseResultData(detailJson);
                //预先处理好图片地址
                List<BuyDemandDetailGalleryBean> buyGallerys = demandDetailBean.getBuyGallerys();
                for(BuyDemandDetailGalleryBean buyGallery : buyGallerys){
                    imageUrls.add(buyGallery.getOriginalImg());
                }
                return RESPONSE_RESULT_SUCCES;
            default:
                break;
        }

        return null;
    }

    @Override
    protected void updateView(String result) {
        if (requestMode == REQUEST_MODE_GET_EDIT_DATA) {
            if (RESPONSE_RESULT_SUCCES.equals(result)) {
                // The progress dialog is dismissed only on the success marker; any other result
                // leaves the view untouched.
                dismissProgressDialog();
                ((IBuyDemandPostHomeView)view).initInfoData(demandDetailBean);
                ((IBuyDemandPostHomeView)view).initEditImages(imageUrls);
            }
        }
    }

    public BuyDemandDetailBean getBuyingDemandDetailDataBean(){
        return demandDetailBean;
    }

    /**
     * 发送求购信息数据
     * @param dataBean 数据Bean
     * @param isEdit  是否编辑模式
     * @param callback 回调接口
     * @param isNew  新加载模式
     */
    public void postData(BuyDemandPostBean dataBean, boolean isEdit, RequestCallback<?> callback, boolean isNew){

        // isEdit chooses between the model's new-post and edit-post requests; both paths record
        // the flag and the bean before calling the model.
        if(!isEdit){
            postDataNew(dataBean, isEdit, callback, isNew);
        } else {
            postDataEdit(dataBean, isEdit, callback, isNew);
        }

    }

    private void postDataNew(BuyDemandPostBean dataBean, boolean isEdit, RequestCallback<?> callback, boolean isNew){
        this.isEditMode = isEdit;
        this.postBean = dataBean;
        ((BuyDemandPostHomeModel)model).postNewData(dataBean, callback, isNew);
    }

    private void postDataEdit(BuyDemandPostBean dataBean, boolean isEdit, RequestCallback<?> callback, boolean isNew){
        this.isEditMode = isEdit;
        this.postBean = dataBean;
        ((BuyDemandPostHomeModel)model).postEditData(dataBean, callback, isNew);
    }

    /**
     * Buylead编辑模式，初始化数据
     * @param jsonData
     * @param buyDemandId
     */
    public void initEditData(String jsonData, long buyDemandId){
        this.jsonData = jsonData;
        this.demandId = buyDemandId;
        // requestMode is set before the task starts because doInBackground and updateView both
        // branch on it.
        requestMode = REQUEST_MODE_GET_EDIT_DATA;
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * 在后台线程提交数据
     * @param bean post的数据
     * @param isEdit 是否编辑模式
     */
    public void postNewAsyncTask(final BuyDemandPostBean bean, final boolean isEdit){
        // Runs the model call on the download pool rather than the calling thread; nothing is
        // returned or delivered to the view from here.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                ((BuyDemandPostHomeModel)model).postAsyncTask(bean, isEdit);
                Log.d(TAG, "postNewAsyncTask()");
            }
        });
    }

}
