package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import org.json.JSONException;

/**
 * Base presenter of fragments: V is a fragment view and M a fragment model, and subclasses see
 * view and model as V and M. The constructor takes any fragment view, which must be a V.
 */
public abstract class BaseFragmentPresenter<V extends IFragmentView, M extends BaseFragmentModel, R>
        extends BasePresenter<V, M, R> {

    @SuppressWarnings("unchecked")
    public BaseFragmentPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super((V) view, layoutInflater);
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
