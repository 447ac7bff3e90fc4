/*
 * Shows a non-cancelable alert dialog with a message, a progress bar and a "completed / total"
 * label, all taken from one inflated layout. Callers create it through the static factory, which
 * inflates the layout and looks up the three views. updateProgress stores both counts and pushes
 * them to the bar and the label. The plain setters change only the stored counts, not the views.
 */
package com.garterex.toafrica.framework.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class ProgressLoadingDialog extends AlertDialog {

    private TextView mTvMessage;
    private ProgressBar mPbProgress;
    private TextView mTvProgress;
    private int mCompletedProgress;
    private int mTotalProgress;

    private ProgressLoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    public static ProgressLoadingDialog newProgressLoadingDialog(Context context) {
        return new ProgressLoadingDialog(context);
    }

    private void initView(Context context) {
        @SuppressLint("InflateParams")
                View view = LayoutInflater.from(context).inflate(R.layout.buy_demand_init_edit_image_dialog, null, false);
        mPbProgress = (ProgressBar) view.findViewById(R.id.pb_init_progress);
        mTvProgress = (TextView) view.findViewById(R.id.tv_init_progress);
        mTvMessage = (TextView) view.findViewById(R.id.tv_init_hint);
        // Back presses and outside touches do not dismiss it, so the caller must dismiss it.
        setCancelable(false);
        setView(view);
    }

    public void updateProgress(int completedProgress, int totalProgress) {
        mCompletedProgress = completedProgress;
        mTotalProgress = totalProgress;
        // Max must be set first, otherwise the progress is clamped to the old max
        mPbProgress.setMax(totalProgress);
        mPbProgress.setProgress(completedProgress);
        // For example, 3 and 10 give the label "3 / 10".
        String pro = mCompletedProgress + " / " + mTotalProgress;
        mTvProgress.setText(pro);
    }

    public void updateMessage(String text) {
        mTvMessage.setText(text);
    }

    public int getmCompletedProgress() {
        return mCompletedProgress;
    }

    /**
     * Leaves the bar and label unchanged until updateProgress is called.
     */
    public void setmCompletedProgress(int mCompletedProgress) {
        this.mCompletedProgress = mCompletedProgress;
    }

    public int getmTotalProgress() {
        return mTotalProgress;
    }

    public void setmTotalProgress(int mTotalProgress) {
        this.mTotalProgress = mTotalProgress;
    }
}
