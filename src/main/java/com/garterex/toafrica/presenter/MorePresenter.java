/*
 * Presenter for the "more" screen. It fills a list with a UserListAdapter over the model's data
 * and builds an ImageViewPagerAdapter from the model's pager images. It also uploads a head
 * picture: postData stores the ImageBean and request code, then starts the base task.
 * doInBackground posts the image to a fixed host and "/user/upload" path, and updateView parses
 * the reply into a HeadPictureBean and hands it to the view with that same ImageBean.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.ImageViewPagerAdapter;
import com.garterex.toafrica.adapter.UserListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.MoreModel;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IMoreView;

public class MorePresenter extends BasePresenter<IMoreView, MoreModel, String> {
    private static final int REQUEST_MODE_POST_HEADPIC_DATA = 1000;
    /**
     * Holds the most recent bean given to postData; both hooks read it, and updateView passes it
     * back alongside the parsed result.
     */
    ImageBean imageBean;

    public MorePresenter(IMoreView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new MoreModel(this, this);
    }

    public void setListAdapter() {
        // baseAdapter is a base-class field, so the adapter stays reachable from the presenter
        // after the view receives it.
        baseAdapter = new UserListAdapter(layoutInflater, model.getData());
        view.setListAdapter(baseAdapter);
    }

    public void setImageViewPager() {
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(((MoreModel) model).getImageViewPagerData());
        view.setImageViewPager(adapter);
    }

    public void postData(ImageBean imageBean) {
        this.imageBean = imageBean;
        requestMode = REQUEST_MODE_POST_HEADPIC_DATA;
        super.exeuteMultiTasks();
    }

    @Override
    @Deprecated
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case REQUEST_MODE_POST_HEADPIC_DATA:
                jsonContent = model.postHeadData(imageBean, "http://api.marketplace.example/mc-api", "/user/upload");
                break;
        }
        return jsonContent;
    }

    @Override
    @Deprecated
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case REQUEST_MODE_POST_HEADPIC_DATA:
                HeadPictureBean headPictureBean = (HeadPictureBean) model.parseResultData(backgroundResult);
                view.resultUploadPic(headPictureBean, imageBean);
                break;
        }

    }
}
