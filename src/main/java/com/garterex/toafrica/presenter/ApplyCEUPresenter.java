/*
 * Stores the wizard activity in the activity field of the base class and builds an ApplyCEUModel;
 * both background task hooks do nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ApplyCEUModel;
import com.garterex.toafrica.view.IApplyCEUView;

/**
 * Presenter of the CEU application wizard. It holds the wizard activity so the base class can
 * watch the wizard's fragments (exeuteMonitorFragment); it sends no request of its own.
 */
public class ApplyCEUPresenter extends BasePresenter<IApplyCEUView, ApplyCEUModel, String> {

    public ApplyCEUPresenter(IApplyCEUView view, LayoutInflater layoutInflater, BaseWizardPagerActivity activity) {
        super(view, layoutInflater);
        // Stored without a null check; the base class reads this field when it watches the
        // wizard's fragments.
        this.activity = activity;
        model = new ApplyCEUModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {
    }

}
