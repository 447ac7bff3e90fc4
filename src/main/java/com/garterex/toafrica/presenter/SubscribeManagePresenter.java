/*
 * Fragment presenter for subscription management with no request logic of its own: doInBackground
 * returns null and updateView ignores its argument. The constructor only passes the fragment view
 * and inflater to BaseFragmentPresenter, without creating a model.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SubscribeManageModel;
import com.garterex.toafrica.view.ISubscribeManagerView;

public class SubscribeManagePresenter extends BaseFragmentPresenter<ISubscribeManagerView,SubscribeManageModel,String> {


    public SubscribeManagePresenter(IFragmentView fragmentView, LayoutInflater inflater) {
        super(fragmentView, inflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String resultData) {

    }
}
