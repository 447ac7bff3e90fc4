/*
 * Gives the splash screen a presenter whose start-up task loads nothing and never updates the
 * view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.WelcomeModel;
import com.garterex.toafrica.view.IWelcomeView;

/**
 * Presenter of the splash screen. The splash only waits before opening the home screen, so the
 * start-up task has nothing to load and ends without updating the view.
 */
public class WelcomePresenter extends BasePresenter<IWelcomeView, WelcomeModel, String> {

    public WelcomePresenter(IWelcomeView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // A model is created even though no call is made on it.
        model = new WelcomeModel(this, this);
        // No request is sent, so a missing network is not an error here (the view would otherwise
        // open the home screen a second time from handleException).
        isHttpRequest = false;
    }

    @Override
    protected String doInBackground() {
        // Returns null because there is nothing to load; updateView ignores it.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
