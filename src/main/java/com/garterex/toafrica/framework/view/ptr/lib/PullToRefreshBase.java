/*
 * Holds three children: a frame around the refreshable view, a header indicator laid out above it,
 * and a footer indicator laid out below it. A pull scrolls this whole container with scrollTo, so
 * a negative scrollY reveals the header and a positive one the footer. Touch handling takes a
 * gesture from the child only when the subclass reports the matching edge is reached. The drag,
 * divided by FRICTION, moves the indicator, and mState moves from RESET through PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH to REFRESHING. Only onRefreshComplete ends a refresh and scrolls back to
 * 0.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a scrollable view (the "refreshable view") so that pulling it down at its top, or up at its
 * bottom, reveals an indicator; releasing far enough starts a refresh and calls the
 * OnRefreshListener2. The indicator stays open until onRefreshComplete().
 *
 * @param <T> type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

    /**
     * Which pulls are allowed.
     */
    public enum Mode {
        /** Only pulling down at the top. */
        PULL_FROM_START,
        /** Pulling down at the top and up at the bottom. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The finger's travel is divided by this, so 200px of drag moves the indicator 100px.
     */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * RESET is idle, PULL_TO_REFRESH is pulled less than the indicator height, RELEASE_TO_REFRESH
     * is pulled beyond it, and REFRESHING means the listener has been called.
     */
    private enum State {RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING}

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * Which indicator the current or last pull uses; set in startDrag and read by setState and
     * pullEvent.
     */
    private boolean mPullingFromStart = true;
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mIsBeingDragged = false;
    /**
     * mInitialMotionY is where the pull began, and mLastMotionY is the latest finger position
     * during a drag. Before a drag starts, both hold the DOWN position, so the slop check measures
     * the total movement.
     */
    private float mLastMotionX, mLastMotionY, mInitialMotionY;
    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * The running scroll-back animation, or null; cancelled whenever the finger takes over or a
     * new animation starts.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called while this constructor runs, before any subclass field initialisers, so
        // implementations cannot use their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // The frame is added first and the indicators after it, so the indicators are drawn over
        // it.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the wrapped view; called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view is scrolled to its very top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the refreshable view is scrolled to its very bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The frame holding the refreshable view (and an empty view, if any).
     */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Whether the refreshable view can still be scrolled while a refresh runs.
     */
    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * Changes the texts of both indicators.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        // A new object on each call, which forwards the label to both the header and the footer.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }
        };
    }

    /**
     * Ends a refresh: the indicator closes. Does nothing when no refresh runs.
     */
    public void onRefreshComplete() {
        // Resetting only from REFRESHING means a call during a pull, or a repeated call, does
        // nothing.
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame is measured against the parent's spec first to find its natural size, which
        // decides this view's size. It is then measured again exactly to fill the padded area.
        measureChild(mRefreshableViewWrapper, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mRefreshableViewWrapper.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mRefreshableViewWrapper.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        mRefreshableViewWrapper.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        int loadingWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED height lets each indicator take its natural height. pullEvent and setState
        // use that height as the release threshold and the refreshing scroll position.
        int loadingHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(loadingWidthSpec, loadingHeightSpec);
        mFooterLayout.measure(loadingWidthSpec, loadingHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + mRefreshableViewWrapper.getMeasuredWidth();
        int bottom = top + mRefreshableViewWrapper.getMeasuredHeight();
        mRefreshableViewWrapper.layout(left, top, right, bottom);
        // The indicators sit just outside the content and come into view by scrolling this view.
        mHeaderLayout.layout(left, top - mHeaderLayout.getMeasuredHeight(), right, top);
        mFooterLayout.layout(left, bottom, right, bottom + mFooterLayout.getMeasuredHeight());
    }

    // ---------------------------------------------------------------- touch

    private boolean isReadyForPull() {
        // A pull from the top is always possible; a pull from the bottom only in BOTH mode.
        return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // The gesture ends here without interception, so the child handles the UP normally.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            // Once a drag has started, every later event is taken so it reaches onTouchEvent.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    // Swallows all movement while refreshing.
                    return true;
                }
                if (!isRefreshing() && isReadyForPull()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float absDiff = Math.abs(diff);
                    // The movement must pass the touch slop and be more vertical than horizontal.
                    // With a slop of 16, moving 20px down and 5px sideways starts a pull, while
                    // 20px down and 30px sideways leaves the gesture to the child.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
                        if (diff >= 1f && isReadyForPullStart()) {
                            startDrag(y, true);
                        } else if (diff <= -1f && mMode == Mode.BOTH && isReadyForPullEnd()) {
                            startDrag(y, false);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, and the child then gets a
        // CANCEL.
        return mIsBeingDragged;
    }

    private void startDrag(float y, boolean fromStart) {
        // The start point is moved to where the drag begins, so the slop already travelled does
        // not make the indicator jump.
        mLastMotionY = mInitialMotionY = y;
        mIsBeingDragged = true;
        mPullingFromStart = fromStart;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing with scrolling disabled, every touch is swallowed here as well as in
        // the interception.
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch (e.g. an empty list): stay in the gesture.
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                // Only claims the gesture if a pull could start; otherwise later events are not
                // sent here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    // Every move during a drag recomputes the scroll from the start point, not
                    // from the previous event.
                    pullEvent();
                    return true;
                }
                if (!isRefreshing() && isReadyForPull()) {
                    // Same detection as in onInterceptTouchEvent, but without the horizontal
                    // check, for gestures no child consumed.
                    float diff = event.getY() - mLastMotionY;
                    if (Math.abs(diff) > mTouchSlop) {
                        if (diff > 0 && isReadyForPullStart()) {
                            startDrag(event.getY(), true);
                        } else if (diff < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
                            startDrag(event.getY(), false);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold starts the refresh; anything less scrolls the
                    // indicator back.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScroll;
        final int itemDimension;
        if (mPullingFromStart) {
            // For a pull down, start 100 and finger at 300 give -200 / 2 = -100. With an 80px
            // header, |-100| > 80 selects RELEASE_TO_REFRESH, while the finger at 220 gives -60
            // and PULL_TO_REFRESH. Moving back past the start clamps to 0.
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getMeasuredHeight();
        } else {
            // The mirror case: an upward drag gives a positive scroll that reveals the footer; a
            // downward one clamps to 0.
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getMeasuredHeight();
        }
        // Stops a running scroll-back so it does not fight the finger.
        cancelScrollAnimation();
        scrollTo(0, newScroll);
        // At exactly 0 the state is left as it is; the state is also set only on a change, so the
        // hint text is not redone on every move.
        if (newScroll != 0) {
            if (Math.abs(newScroll) > itemDimension) {
                if (mState != State.RELEASE_TO_REFRESH) {
                    setState(State.RELEASE_TO_REFRESH);
                }
            } else if (mState != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH);
            }
        }
    }

    private void setState(State state) {
        // mState is assigned before the listener runs, so onRefreshComplete() called from inside
        // the listener already sees REFRESHING and closes the indicator.
        mState = state;
        LoadingLayout layout = mPullingFromStart ? mHeaderLayout : mFooterLayout;
        switch (state) {
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // Scrolls to exactly the indicator's height so it stays fully open during the
                // refresh. A pull that overshot, e.g. to -100 with an 80px header, settles back to
                // -80.
                smoothScrollTo(mPullingFromStart ? -mHeaderLayout.getMeasuredHeight() : mFooterLayout.getMeasuredHeight());
                if (mOnRefreshListener2 != null) {
                    if (mPullingFromStart) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                }
                break;
            case RESET:
            default:
                // Both indicators are reset, since either one may have changed during the last
                // pull.
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
        }
    }

    private void cancelScrollAnimation() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    private void smoothScrollTo(int y) {
        cancelScrollAnimation();
        // Nothing to animate when already at the target; the earlier cancel leaves mScrollAnimator
        // null.
        if (getScrollY() == y) {
            return;
        }
        // Animates from the current scroll to the target over 200ms, scrolling this container on
        // every frame.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
