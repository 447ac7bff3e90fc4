/*
 * Callback registered on an IProgressDialog through setCancelListener.
 */
package com.garterex.toafrica.framework.mvp.view;

public interface CancelListener {
    public void onCancel();
}
