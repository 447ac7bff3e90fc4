/*
 * Fragment presenter for the messenger view that creates a MessengerModel, passing this presenter
 * twice to its constructor; its doInBackground returns null and its updateView takes no action.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.MessengerModel;
import com.garterex.toafrica.view.IMessengeView;

public class MessengerPresenter extends BaseFragmentPresenter<IMessengeView, MessengerModel, String> {
    private static final String TAG = MessengerPresenter.class.getSimpleName();
    public MessengerPresenter(IMessengeView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new MessengerModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }

}
