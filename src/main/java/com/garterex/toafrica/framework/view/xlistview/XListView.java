/*
 * Turns raw finger movement into size changes of two extra list rows. onTouchEvent converts each
 * move step into a new height for the header container or a new bottom padding for the footer. On
 * release it decides whether to fire a refresh or a load, then animates the row back. The flags
 * mPullRefreshing and mPullLoading are shared by the touch path, the stop methods and the footer
 * tap. The footer row is only attached by the first setAdapter call, so loading more needs an
 * adapter set through this class.
 */
package com.garterex.toafrica.framework.view.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.ptr.lib.LoadingLayout;

/**
 * A ListView with pull-down refresh and pull-up (or tap) "load more". The refresh indicator is
 * the first header row: it grows while the list is pulled down at its top, and releasing it past
 * its full height starts a refresh. The "load more" row is the last footer row. Both report to
 * the IXListViewListener and stay busy until stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {

    /**
     * onRefresh fires on a header release past full height. onLoadMore fires on a footer release
     * past mPullLoadMoreDelta or on a tap of the footer.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Drag distance per pixel of indicator growth. */
    private static final float OFFSET_RADIO = 1.8f;
    /** How far the footer must be pulled up to load more. */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    /**
     * Length of the animations that return the header and footer to their rest size.
     */
    private static final int SCROLL_DURATION_MS = 300;

    private IXListViewListener mListViewListener;

    /**
     * The whole first header row: mHeaderContainer on top, mHeaderSubcontent below it.
     */
    private final LinearLayout mHeaderView;
    /**
     * Its layout-params height is the visible pull height, and 0 means the refresh area is closed.
     */
    private final FrameLayout mHeaderContainer;
    private final LoadingLayout mHeaderContent;
    private final FrameLayout mHeaderSubcontent;
    /**
     * The indicator's natural height. A pull must pass it to arm a refresh, and the header is held
     * at it while refreshing.
     */
    private int mHeaderContentHeight;

    private final LinearLayout mFooterView;
    private final LoadingLayout mFooterContent;
    /**
     * Set on the first setAdapter so the footer row is added exactly once.
     */
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    /**
     * True from a refresh release until stopRefresh. While set, the header stays open and its hint
     * no longer follows the pull.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(false). While set, a second
     * load and further footer pulls are blocked.
     */
    private boolean mPullLoading = false;

    /**
     * Raw Y of the last handled event. It is -1 between gestures so the next event seeds it.
     */
    private float mLastY = -1;
    /**
     * PULL_LOAD_MORE_DELTA_DP in pixels, e.g. 100 px at density 2.0.
     */
    private final int mPullLoadMoreDelta;
    /**
     * Kept so a new animation can cancel a running one first.
     */
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * getResources().getDisplayMetrics().density);

        // Header: the growing refresh area (content pinned to its bottom), then the optional
        // sub content that is always shown.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContent = new LoadingLayout(context, true);
        mHeaderContainer.addView(mHeaderContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A height of 0 keeps the refresh area hidden until a pull sets it.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderSubcontent = new FrameLayout(context);
        mHeaderView.addView(mHeaderSubcontent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderView, null, false);
        // Measured unconstrained before any layout, so the release threshold is known from the
        // first pull.
        mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderContentHeight = mHeaderContent.getMeasuredHeight();

        // Footer: the "load more" row; its bottom padding grows while it is pulled up.
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LoadingLayout(context, false);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap runs the same guards as a pull release.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Sets the adapter of a list that was just (re)built.
     */
    public void setSpecAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * A view shown under the refresh area, inside the first header row; null adds nothing.
     */
    public void initHeaderSubcontent(View view) {
        mHeaderSubcontent.removeAllViews();
        if (view != null) {
            mHeaderSubcontent.addView(view);
        }
    }

    /**
     * A second header row below the refresh header.
     */
    public void initSecondHeaderView(View view) {
        // addHeaderView appends, so this row sits below the refresh row; unlike that row, it is
        // added as selectable.
        addHeaderView(view);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the indicator's space; touch handling ignores the header while disabled.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling also drops a running load, so a later stopLoadMore does nothing. Enabling
        // keeps the refreshing look of a load that is still running.
        if (!enable) {
            mPullLoading = false;
            mFooterContent.setVisibility(View.GONE);
        } else {
            mFooterContent.setVisibility(View.VISIBLE);
            if (!mPullLoading) {
                mFooterContent.reset();
            }
        }
    }

    public void stopRefresh() {
        // With mPullRefreshing now false, resetHeaderHeight closes the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderContent.reset();
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterContent.reset();
        }
    }

    /**
     * The time of the last refresh, shown under the refresh hint.
     */
    public void setRefreshTime(String time) {
        // time fills the format argument of the xlistview_header_last_time string.
        mHeaderContent.setLastUpdatedLabel(getResources().getString(R.string.xlistview_header_last_time, time));
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so upward drags close the header but never make it negative.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // If the unconstrained measure gave 0, the laid-out height is used from the first pull on.
        if (mHeaderContentHeight == 0) {
            mHeaderContentHeight = mHeaderContent.getHeight();
        }
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        // With a 60 px indicator, a visible height of 50 shows the pull hint and 61 shows the
        // release hint.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (getHeaderVisibleHeight() > mHeaderContentHeight) {
                mHeaderContent.releaseToRefresh();
            } else {
                mHeaderContent.pullToRefresh();
            }
        }
        // Holds the list at its first row so the pull grows the header instead of scrolling.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        // While refreshing the indicator stays fully open, otherwise it closes.
        int target = mPullRefreshing ? mHeaderContentHeight : 0;
        // No animation when already at the target, e.g. a release with no pull.
        if (getHeaderVisibleHeight() != target) {
            animateHeaderTo(target);
        }
    }

    private void animateHeaderTo(int target) {
        // Cancelled first so the old animator cannot overwrite the new heights.
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        mHeaderAnimator = ValueAnimator.ofInt(getHeaderVisibleHeight(), target);
        mHeaderAnimator.setDuration(SCROLL_DURATION_MS);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private int getFooterPull() {
        // The footer pull is stored as the footer's bottom padding, not as a separate field.
        return mFooterView.getPaddingBottom();
    }

    private void setFooterPull(int pull) {
        // Only the bottom padding carries the pull; the other sides are set to 0.
        mFooterView.setPadding(0, 0, 0, Math.max(0, pull));
    }

    private void updateFooterHeight(float delta) {
        int pull = getFooterPull() + (int) delta;
        // With a 100 px threshold, a pull of 80 shows the pull hint and 120 shows the release
        // hint.
        if (mEnablePullLoad && !mPullLoading) {
            if (pull > mPullLoadMoreDelta) {
                mFooterContent.releaseToRefresh();
            } else {
                mFooterContent.pullToRefresh();
            }
        }
        setFooterPull(pull);
    }

    private void resetFooterHeight() {
        // Nothing to animate when the footer is not pulled.
        if (getFooterPull() == 0) {
            return;
        }
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        mFooterAnimator = ValueAnimator.ofInt(getFooterPull(), 0);
        mFooterAnimator.setDuration(SCROLL_DURATION_MS);
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFooterPull((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.start();
    }

    private void startLoadMore() {
        // Both taps and releases pass through here, so onLoadMore fires once per load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterContent.refreshing();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean isAtBottom() {
        // getCount includes header and footer rows, so this needs the last row on screen. An empty
        // list is never at the bottom.
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when ACTION_DOWN did not reach this method.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved down since the last event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An open header is resized even by upward moves, so it shrinks before the list
                // scrolls. Dividing by 1.8 means a 90 px drag opens 50 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Consumed so ListView does not scroll at the same time.
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && isAtBottom()
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // Negated so an upward move gives positive pull; once pulled, downward moves
                    // shrink it.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts a fresh delta.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // Starts a refresh only once. resetHeaderHeight then holds the header at full
                    // height instead of closing it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        mHeaderContent.refreshing();
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getFooterPull() > 0) {
                    // A load starts only past the threshold, but the padding always animates back
                    // to 0.
                    if (mEnablePullLoad && getFooterPull() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // Down, up and unconsumed moves still reach ListView for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }
}
