/*
 * Loads images for a pay-now photo picker. getImages sets requestMode to -1 and starts the base
 * task, doInBackground fills choosePhotosBean from the model using layoutInflater, and updateView
 * passes that stored bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.PayNowChoosePhotosModel;
import com.garterex.toafrica.view.IChoosePhotosView;

public class PayNowChoosePhotosPresenter extends BasePresenter<IChoosePhotosView, PayNowChoosePhotosModel, String> {

    private ChoosePhotosBean choosePhotosBean;

    public PayNowChoosePhotosPresenter(IChoosePhotosView mView, LayoutInflater mLayoutInflater) {
        super(mView, mLayoutInflater);
        model = new PayNowChoosePhotosModel(this, this);
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                choosePhotosBean = model.getImage(layoutInflater);
                // updateView ignores this marker string and reads the choosePhotosBean field
                // instead.
                return "success";
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                view.getImagesRes(choosePhotosBean);
                break;
        }
    }

    public void getImages() {
        requestMode = -1;
        exeuteMultiTasks();
    }
}
