/*
 * Loads the images for the photo chooser on a background task. getImages sets requestMode -1 and
 * starts it, doInBackground asks the model for a bean of images and keeps it in a field, and
 * updateView hands that bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.ChoosePhotosModel;
import com.garterex.toafrica.view.IChoosePhotosView;

public class ChoosePhotosPresenter extends BasePresenter<IChoosePhotosView, ChoosePhotosModel, String> {
    private ChoosePhotosBean choosePhotosBean;
    public ChoosePhotosPresenter(IChoosePhotosView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new ChoosePhotosModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode){
            case -1:
                // The bean travels in a field; the returned "success" is only a fixed non-null
                // marker.
                choosePhotosBean = model.getImage(layoutInflater);
                result = "success";
                break;
            default:
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode){
            case -1:
                view.getImagesRes(choosePhotosBean);
                break;
        }
    }

    public void getImages(){
        // -1 is the only mode that both task steps handle.
        requestMode = -1;
        exeuteMultiTasks();
    }
}
