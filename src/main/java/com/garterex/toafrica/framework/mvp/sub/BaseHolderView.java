/*
 * Base for a reusable holder view that is not an activity or fragment. It inflates its own content
 * view and wires events in the constructor, and it carries one data item of type T. IView's
 * callbacks get empty bodies, so subclasses override only the ones they need.
 */
package com.garterex.toafrica.framework.mvp.sub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.view.LoadingDialog;

import org.json.JSONException;

public abstract class BaseHolderView<P extends BaseHolderPresenter<?, ?, ?>,T> implements IView {
    protected View contentView;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected P presenter;
    protected T data;

    public BaseHolderView(Context context) {
        this.context = context;
        // The inflater is set before initContentView runs, so subclasses can inflate with it
        // there; data is still null at that point.
        layoutInflater = LayoutInflater.from(context);
        this.contentView = this.initContentView();
        // initEvent runs after contentView is assigned, so overrides can look up child views in
        // it.
        initEvent();
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public Context getContext() {
        return context;
    }


    public abstract View initContentView();
    public void initEvent(){

    }
    /**
     * Not called by this class; whoever uses the holder decides when it runs.
     */
    public void initData(){


    }

    @Override
    public void titleBack() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void handleJsonExcetpion(JSONException jsonException) {

    }

    @Override
    public void handleException(Exception e) {

    }

    @Override
    public IProgressDialog getProgressDialog() {
        // Each call builds a new LoadingDialog, so callers must keep the instance they showed in
        // order to dismiss it.
        return new LoadingDialog(context);
    }

}
