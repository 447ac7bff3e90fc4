/*
 * Base for the album picker's pages. It holds the callback interface through which each page reads
 * and changes the host's selection and picture lists and asks the host to switch pages or finish.
 * The listener comes from the constructor or, failing that, from the host activity in onCreate.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlbumBaseFragment<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {

    /**
     * Set by the end of onCreate; subclasses call it from click handlers and adapter callbacks.
     */
    protected AlbumFragmentControllListener controllListener;


    public AlbumBaseFragment() {
    }

    public AlbumBaseFragment(AlbumFragmentControllListener controllListener) {
        this.controllListener = controllListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system re-created has no listener; its activity is the listener.
        if (controllListener == null) {
            // The cast throws ClassCastException if the host activity does not implement
            // AlbumFragmentControllListener.
            controllListener = (AlbumFragmentControllListener) activity;
        }
    }

    /**
     * Host-side state and navigation for the album pages. The pages change the list returned by
     * getAlbumFileSelected in place, with add, remove and clear.
     */
    public interface AlbumFragmentControllListener {
        void switchToFragment(int operation);

        boolean checkMaxSelectedExceeded();

        List<AlbumFileBean> getAlbumFileSelected();

        void setAlbumFileSelected(ArrayList<AlbumFileBean> selected);

        void previewSelected();

        void finishWithData();

        int getmMaxSelectedLimit();

        int getMaxOfSelectedLimit();

        void backToMainFragment();

        int updateCurrentFragmentTag(int fragmentTag);

        void switchToFragment(int fragmentIndex, Bundle bundle);

        void updateAllPic(List<AlbumFileBean> albumFileBeans);

        void updateAllDirPaths(Set<String> allDirPaths);

        Set<String> getAllDirPaths();

        void updateAllAlbumDirBeans(List<AlbumDirBean> allAlbumDirBeans);

        List<AlbumDirBean> getAllAlbumDirBeans();

        List<AlbumFileBean> getAllPic();

        void selectAlbumAndBackToMain(AlbumDirBean albumDirBean);
    }


}
