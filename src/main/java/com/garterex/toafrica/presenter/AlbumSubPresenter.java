/*
 * Stores a set of folder paths and starts the background task of the base class. That task asks
 * AlbumModel for one bean per folder and hands the list to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.view.IAlbumSubView;

import java.util.List;
import java.util.Set;

/**
 * Builds the album folder list off the main thread from the folder paths the main page found.
 */
public class AlbumSubPresenter extends BaseFragmentPresenter<IAlbumSubView, AlbumModel, List<AlbumDirBean>> {

    /**
     * Holds the caller's set itself, not a copy, so changes the caller makes before the task runs
     * are seen by doInBackground.
     */
    private Set<String> albumDirPaths;

    public AlbumSubPresenter(IAlbumSubView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new AlbumModel();
        // Folders are read from the device, so a missing network must not stop the task.
        isHttpRequest = false;
    }

    /**
     * The folders with pictures arrive in IAlbumSubView.updateAllAlbumList.
     */
    public void getAllAlbumDirList(Set<String> albumDirPaths) {
        this.albumDirPaths = albumDirPaths;
        // REQUEST_MODE_OBTAIN comes from the base class; doInBackground here does not look at the
        // mode.
        requestMode = REQUEST_MODE_OBTAIN;
        exeuteMultiTasks();
    }

    @Override
    protected List<AlbumDirBean> doInBackground() {
        if (albumDirPaths == null) {
            // Without paths nothing is listed, and updateAllAlbumList receives null rather than an
            // empty list.
            return null;
        }
        return model.getAllAlbumDir(albumDirPaths);
    }

    @Override
    protected void updateView(List<AlbumDirBean> albumDirBeans) {
        view.updateAllAlbumList(albumDirBeans);
    }
}
