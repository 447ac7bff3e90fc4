/*
 * Base presenter for holder components, tying its view type to BaseHolderView and its model to
 * BaseHolderModel; the constructor only forwards to BasePresenter.
 */
package com.garterex.toafrica.framework.mvp.sub;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

public abstract class BaseHolderPresenter<V extends BaseHolderView<?, ?>, M extends BaseHolderModel, R>
        extends BasePresenter<V, M, R> {

    public BaseHolderPresenter(V v, LayoutInflater layoutInflater) {
        super(v, layoutInflater);
    }

}
