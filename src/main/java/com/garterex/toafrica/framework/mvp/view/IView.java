/*
 * Minimum contract for every view: a Context, a list adapter slot, back navigation, JSON and
 * general exception handlers, and a progress dialog.
 */
package com.garterex.toafrica.framework.mvp.view;

import android.content.Context;

import com.garterex.toafrica.adapter.MyBaseAdapter;

import org.json.JSONException;

public interface IView {
    public Context getContext();
    public void setListAdapter(MyBaseAdapter adapter);
    public void titleBack();
    public void handleJsonExcetpion(JSONException je);
    public void handleException(Exception e);

    public IProgressDialog getProgressDialog();
}
