/*
 * Gives the album host the base presenter hooks without work: no model is created, doInBackground
 * returns null and updateView ignores its argument.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.view.IAlbumView;

/**
 * Presenter of the album host activity. The pages (main grid, folder list, preview) load their own
 * data through their presenters, so the host starts no background task.
 */
public class AlbumPresenter extends BaseFragmentPresenter<IAlbumView, AlbumModel, String> {

    public AlbumPresenter(IAlbumView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        // Always null, so a task started through the base class would deliver nothing to the view.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
