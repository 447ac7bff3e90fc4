/*
 * Stacks the five state views from the entry_pager layout and shows the one for mCurState.
 * updateUI and setLoadingPopupMode both store their input and call showState, the single place
 * where visibility and the progress dialog are set. The content view is built once in the
 * constructor, and loading the data is left to the subclass and its owner.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garterex.toafrica.R;

/**
 * Page with one view per load state: loading, the content ("success"), empty, network error and
 * "no result". The owner supplies the content and the loading, and switches states with updateUI.
 * A tap on the error or no-result page shows loading again, calls retry() and then loadData().
 * In popup mode the loading state keeps the content visible and shows a progress dialog over it.
 */
public abstract class EntryPager extends FrameLayout {

    /**
     * These are the only valid states; any other value passed to updateUI hides every page and
     * leaves the content invisible.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_FAIL = 4;

    private View mLoadingPage;
    private View mErrorPage;
    private View mEmptyPage;
    private View mFailPage;
    private FrameLayout mSuccessPage;
    private LoadingDialog mProgressDialog;

    /**
     * Starts at success, so the content is what shows before the owner's first updateUI.
     */
    private int mCurState = STATE_SUCCESS;
    private boolean isLoadingPopupMode = false;

    public EntryPager(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.entry_pager, this, true);
        mSuccessPage = (FrameLayout) findViewById(R.id.fl_success);
        mLoadingPage = findViewById(R.id.ll_page_loading);
        mErrorPage = findViewById(R.id.ll_page_error);
        mEmptyPage = findViewById(R.id.ll_page_empty);
        mFailPage = findViewById(R.id.ll_page_fail);

        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before retry and loadData run, so a load that finishes
                // synchronously and calls updateUI is not overwritten.
                updateUI(STATE_LOADING);
                retry();
                loadData();
            }
        };
        mErrorPage.setOnClickListener(retryListener);
        mFailPage.setOnClickListener(retryListener);

        // The content is created once; the owner starts the first load itself.
        View successView = initSuccessView();
        if (successView != null) {
            // A view still attached elsewhere is detached first, since addView refuses a child
            // that already has a parent.
            if (successView.getParent() instanceof ViewGroup) {
                ((ViewGroup) successView.getParent()).removeView(successView);
            }
            mSuccessPage.addView(successView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showState();
    }

    /**
     * Called from the EntryPager constructor, before the subclass's own field initializers and
     * constructor body have run, so it may use only what is set up by then. Returning null leaves
     * the content empty.
     */
    public abstract View initSuccessView();

    public abstract void loadData();

    public abstract void retry();

    public int getmCurState() {
        return mCurState;
    }

    /**
     * @param state one of the STATE_* values
     */
    public void updateUI(int state) {
        mCurState = state;
        showState();
    }

    private void showState() {
        boolean popupLoading = isLoadingPopupMode && mCurState == STATE_LOADING;
        mLoadingPage.setVisibility(mCurState == STATE_LOADING && !popupLoading ? View.VISIBLE : View.GONE);
        // In other states the content is INVISIBLE, not GONE, so it keeps its laid-out size while
        // another page covers it.
        mSuccessPage.setVisibility(mCurState == STATE_SUCCESS || popupLoading ? View.VISIBLE : View.INVISIBLE);
        mEmptyPage.setVisibility(mCurState == STATE_EMPTY ? View.VISIBLE : View.GONE);
        mErrorPage.setVisibility(mCurState == STATE_ERROR ? View.VISIBLE : View.GONE);
        mFailPage.setVisibility(mCurState == STATE_FAIL ? View.VISIBLE : View.GONE);
        // Every state other than popup loading dismisses the dialog, so leaving loading or turning
        // popup mode off always closes it.
        if (popupLoading) {
            displayProgressDialog();
        } else {
            dimissProgressDialog();
        }
    }

    /**
     * In popup mode the loading state is a modal progress dialog over the content instead of the
     * loading page.
     */
    public void setLoadingPopupMode(boolean isPopupMode) {
        this.isLoadingPopupMode = isPopupMode;
        showState();
    }

    public void displayProgressDialog() {
        // The dialog is created on first use and reused afterwards.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dimissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
