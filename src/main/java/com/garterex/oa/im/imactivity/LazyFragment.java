/*
 * Defers a subclass's data loading until the fragment has created its view and has been marked
 * visible through setUserVisibleHint. initData then runs at most once per instance, because
 * dataInit is set before the call and never cleared. onCreateView only returns a ProgressBar
 * placeholder and does not call bindData. A visible hint that arrives before the view exists
 * therefore loads nothing until a later visible hint or a bindData call from a subclass.
 */
package com.garterex.oa.im.imactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    protected boolean viewInit;
    protected boolean dataInit;

    public boolean needDataLoad() {
        return viewInit && isVisible && !dataInit;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            bindData();
        } else {
            isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar bar = new ProgressBar(getActivity());
        viewInit = true;
        return bar;
    }

    protected void bindData() {
        if (!needDataLoad()) {
            return;
        }
        dataInit = true;
        initData();
    }

    protected abstract void initData();
}
