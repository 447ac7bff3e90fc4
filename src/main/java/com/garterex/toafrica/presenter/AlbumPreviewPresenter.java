/*
 * Fills the base presenter hooks for the preview pages with empty bodies; no model is built and no
 * result ever reaches the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.view.IAlbumPreviewView;

/**
 * Presenter of the album preview pages. The preview shows beans the album pages already loaded,
 * so it starts no background task.
 */
public class AlbumPreviewPresenter extends BaseFragmentPresenter<IAlbumPreviewView, AlbumModel, String> {

    public AlbumPreviewPresenter(IAlbumPreviewView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        // Returns null in every case, and the empty updateView below would ignore any result
        // anyway.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
