/*
 * Dialog contract views expose, letting presenters show, hide, title and control cancelling
 * without a concrete dialog class.
 */
package com.garterex.toafrica.framework.mvp.view;

public interface IProgressDialog{
    public void show();

    public void dismiss();

    public boolean isShowing();

    /**
     * Text is passed as a string resource id.
     */
    public void setMessage(int titleResID);

    public void setTitle(int titleResID);

    public void cancel();

    public void setCancelable(boolean cancelable);

    public void setCancelListener(CancelListener l);
}
