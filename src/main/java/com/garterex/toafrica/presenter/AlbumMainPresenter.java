/*
 * Runs one of two picture-loading jobs on the background task of the base class and routes the
 * result to the matching view callback. Each public method stores its input and a request mode,
 * then starts the task. doInBackground picks the model call by that mode, and updateView reads the
 * same field to choose the callback. The mode is one shared field, so a result is always routed by
 * the mode of the latest call.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.view.IAlbumMainView;

/**
 * Loads the pictures of the album grid off the main thread: either every picture of the media
 * store, or the pictures of one folder.
 */
public class AlbumMainPresenter extends BaseFragmentPresenter<IAlbumMainView, AlbumModel, AlbumDirBean> {

    /**
     * Private modes read by both doInBackground and updateView; any other mode makes the task
     * return null and update no view.
     */
    private static final int REQUEST_MODE_ALL_IMAGES = 1001;
    private static final int REQUEST_MODE_DIR_IMAGES = 1002;

    /**
     * Folder of the latest getDirImages call, which doInBackground reads later on the background
     * thread.
     */
    private AlbumDirBean requestedDir;

    public AlbumMainPresenter(IAlbumMainView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new AlbumModel();
        // Pictures come from the device, so a missing network must not stop the task.
        isHttpRequest = false;
    }

    /**
     * Scans the media store; the result arrives in IAlbumMainView.updateAllImages.
     */
    public void getAllImages() {
        requestMode = REQUEST_MODE_ALL_IMAGES;
        exeuteMultiTasks();
    }

    /**
     * Lists the pictures of one folder; the result arrives in IAlbumMainView.updateDirImages.
     */
    public void getDirImages(AlbumDirBean albumDirBean) {
        requestedDir = albumDirBean;
        requestMode = REQUEST_MODE_DIR_IMAGES;
        exeuteMultiTasks();
    }

    @Override
    protected AlbumDirBean doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_ALL_IMAGES:
                return model.getAllImages(layoutInflater);
            case REQUEST_MODE_DIR_IMAGES:
                // A folder without a path (none chosen yet) has nothing to list.
                if (requestedDir == null || requestedDir.getAlbumDirPath() == null) {
                    // Skipping the model call here means updateDirImages receives null.
                    return null;
                }
                return model.getDirImages(requestedDir);
            default:
                return null;
        }
    }

    @Override
    protected void updateView(AlbumDirBean albumDirBean) {
        switch (requestMode) {
            case REQUEST_MODE_ALL_IMAGES:
                // The view receives whatever doInBackground returned, null included.
                view.updateAllImages(albumDirBean);
                break;
            case REQUEST_MODE_DIR_IMAGES:
                view.updateDirImages(albumDirBean);
                break;
            default:
                break;
        }
    }
}
