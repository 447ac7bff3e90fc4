package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import org.json.JSONException;

/**
 * Binds the base presenter to IFragmentView and BaseFragmentModel, whatever V and M are given, so
 * subclasses see view and model through those base types.
 */
public abstract class BaseFragmentPresenter<V extends IFragmentView, M extends BaseFragmentModel, R>
        extends BasePresenter<IFragmentView, BaseFragmentModel, R> {

    public BaseFragmentPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    public void login(String userName, String password) {
    }

    ;

    // 显示Fragment通用数据
    public void setImageViewPager() {
    }

    ;

    // 显示Fragment通用数据
    public void setImageViewPagerCirculation(ViewPager viewPager) {
    }

    ;

    public void setListAdapter() {
    }

    public void getOtherDirectory(String otherC, int categoryId) {
    }


    // 数据的访问
    public void obtainData(final String category, int categoryId) {
    }

    public void setListAdapter(String otherC) {
    }


    // 显示Fragment通用数据
    public void setGridAdapter() {
    }

    /**
     * Empty overrides mean fragment presenters never post network or parse errors, and cancelling
     * never aborts the model request.
     */
    @Override
    public void handleNetWorkException(Exception e, String warningMess) {

    }

    @Override
    public void handleParseException(JSONException jsonException) {

    }

    @Override
    public void onCancel() {

    }
}
