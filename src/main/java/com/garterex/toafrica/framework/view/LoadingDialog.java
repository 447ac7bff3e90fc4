/*
 * Wraps a ProgressDialog behind the IProgressDialog interface. Each show() clears any visible
 * dialog, then shows an indeterminate spinner using the cancelable flag stored at that moment.
 * Pressing Back on the dialog is routed to cancel(), which notifies the registered CancelListener
 * if one is set. Dismissal is skipped when the context is an Activity that is already finishing.
 */
package com.garterex.toafrica.framework.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.garterex.toafrica.framework.mvp.view.CancelListener;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;

public class LoadingDialog implements IProgressDialog {

    private Context context;
    private ProgressDialog progressDialog;

    private String title = "";
    private String message = "";
    private CancelListener listener;
    private boolean isCancelable = false;

    public LoadingDialog(Context context) {
        this.context = context;
        // Back first gets the dialog's default handling, then always reaches cancel(). The
        // listener is told even when the dialog itself is not cancelable.
        this.progressDialog = new ProgressDialog(this.context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                LoadingDialog.this.cancel();
            }
        };
        progressDialog.setMessage("loading...");
    }

    @Override
    public void show() {
        // Clears a dialog that is already on screen before it is reconfigured and shown again.
        dismiss();
        progressDialog.setMessage("Please wait while loading...");
        progressDialog.setIndeterminate(true);
        // The flag is read only here, so setCancelable affects the next show, not a dialog already
        // visible.
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void show(int title, int message) {
        setTitle(title);
        setMessage(message);
        show();
    }

    @Override
    public void dismiss() {
        // Skips the dismiss when the owning Activity is finishing. Dismissing a dialog whose
        // window is being torn down can throw.
        if (progressDialog.isShowing() && isValidContext(context)) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(int resId) {
        // resId must be a string resource; getString throws Resources.NotFoundException otherwise.
        title = context.getResources().getString(resId);
    }

    @Override
    public void setMessage(int resId) {
        message = context.getResources().getString(resId);
    }

    @Override
    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    /**
     * Returns false only for an Activity that is finishing; non-Activity contexts and running
     * activities count as valid.
     */
    private boolean isValidContext(Context c) {
        if (!(c instanceof Activity)) {
            return true;
        } else if (((Activity) c).isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
}
