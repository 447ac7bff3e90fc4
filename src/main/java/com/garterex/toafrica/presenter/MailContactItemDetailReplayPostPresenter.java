/*
 * Presenter for the reply-post screen of a mail-contact detail page. sendReply stores the reply
 * bean and a request code, then starts the base-class task. In that task, doInBackground posts the
 * bean through the model, and updateView turns the returned text into a boolean for the view.
 * initGridView wraps the image list in a BuyDemandPostAdapter whose add, update and click
 * callbacks forward straight to the view. notifyGridView asks the view to refresh that grid.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactItemDetailReplayPostModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.view.IMailContactItemDetailReplayPostView;

import java.util.List;

public class MailContactItemDetailReplayPostPresenter extends BaseFragmentPresenter<IMailContactItemDetailReplayPostView,MailContactItemDetailReplayPostModel,String>{
    /**
     * Request code that both doInBackground and updateView match on. With any other requestMode,
     * doInBackground returns null and updateView does nothing.
     */
    public static final int MAIL_CONTACAT_REPLY_POST = 10001;
    protected static final String TAG = MailContactItemDetailReplayPostPresenter.class.getSimpleName();
    /**
     * Holds only the most recent bean passed to sendReply, and doInBackground reads it from here.
     */
    private MailContactReplayPostBean postBean;
    /**
     * Same list reference that initGridView hands to the adapter, kept so notifyGridView can log
     * its current contents.
     */
    private List<ImageBean> imageDatas;//addnewpic
    public MailContactItemDetailReplayPostPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new MailContactItemDetailReplayPostModel();
    }

    @Override
    protected String doInBackground() {
        String jsonContent=null;
        switch (requestMode) {
            case MAIL_CONTACAT_REPLY_POST:
                jsonContent = model.postReply(postBean);
                break;
        }
        return jsonContent;
    }

    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case MAIL_CONTACAT_REPLY_POST:
                // The model's result is unboxed to a primitive boolean, so it must come back as a
                // non-null Boolean.
                boolean replyPostResult = (boolean) model.getPostResult(backgroundResult);
                view.toReplyPostResultPage(replyPostResult);
                break;
        }

    }
    public void sendReply(MailContactReplayPostBean postBean){
        this.postBean = postBean;
        // Set before starting the task because both hooks branch on it to reach the reply case.
        requestMode = MAIL_CONTACAT_REPLY_POST;
        exeuteMultiTasks();
    }
    public void initGridView(List<ImageBean> data) {
        imageDatas = data;
        BuyDemandPostAdapter adapter = new BuyDemandPostAdapter(layoutInflater, data) {
            @Override
            public void addDemandPostImage() {
                view.addDemandPostImage();
            }

            /**
             * 更新gridview， differ form notifyGridView Method
             * @param position
             * @param removeImg
             */
            @Override
            public void updateData(int position, ImageBean removeImg) {
                Log.d(TAG, "position : " + position);
                view.updateData(position);
            }

            @Override
            public void onImageClicked(List<ImageBean> listData, int currentPosition) {
                view.onImageClicked(listData,currentPosition);
            }
        };

        view.initGridView(adapter);
    }

    public void notifyGridView() {
        view.notifyGridView();
        Log.d(TAG, "image list : "+imageDatas);
    }

}
