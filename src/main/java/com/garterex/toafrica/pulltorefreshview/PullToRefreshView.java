/*
 * Wraps the children written inside it in the layout in a pulled FrameLayout and turns the base
 * class's two pull callbacks into header and footer listeners. After inflation, onFinishInflate
 * moves those children out of this view into the FrameLayout. The first moved child decides when a
 * pull may start, by whether it can still scroll. Both refresh-complete methods end whichever
 * refresh is running.
 */
package com.garterex.toafrica.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;

/**
 * Pull-to-refresh around the view(s) placed inside it in the layout (usually a ListView or a
 * ScrollView): pulling down at the top calls the header listener, pulling up at the bottom the
 * footer listener, and the matching ...RefreshComplete() closes the indicator again.
 */
public class PullToRefreshView extends PullToRefreshBase<FrameLayout> {

    /**
     * Called when a pull down from the top is released and a refresh starts.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Called when a pull up from the bottom is released and a refresh starts.
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Either listener may be left null, and a pull in that direction then calls nothing.
     */
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    /**
     * Children of this view before the layout's own children were added (the wrapper and the two
     * indicators).
     */
    private final int ownChildCount;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super returns, so it counts only the children the base class added, before
        // any layout children exist.
        ownChildCount = getChildCount();
        // BOTH allows pulling from the top and from the bottom.
        setMode(Mode.BOTH);
        setOnRefreshListener(new OnRefreshListener2<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                if (mOnHeaderRefreshListener != null) {
                    mOnHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                if (mOnFooterRefreshListener != null) {
                    mOnFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
                }
            }
        });
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        // A FrameLayout can hold any kind of child, so the pulled content may be a ListView, a
        // ScrollView or anything else.
        return new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children written inside this tag in the layout become the pulled content.
        while (getChildCount() > ownChildCount) {
            View child = getChildAt(ownChildCount);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The child is removed before addView, because Android does not allow a view that
            // still has a parent to be added elsewhere.
            removeViewAt(ownChildCount);
            // Only width and height are kept, so margins and gravity from the layout are lost. A
            // child with no params fills the frame.
            getRefreshableView().addView(child, new FrameLayout.LayoutParams(
                    lp == null ? LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? LayoutParams.MATCH_PARENT : lp.height));
        }
    }

    private View content() {
        // Only the first moved child is checked, so with several children only that one decides
        // when a pull may start.
        return getRefreshableView().getChildCount() > 0 ? getRefreshableView().getChildAt(0) : null;
    }

    @Override
    protected boolean isReadyForPullStart() {
        View content = content();
        // A pull down may start when the content cannot scroll further up, or when there is no
        // content at all.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View content = content();
        // A pull up may start when the content cannot scroll further down, or when there is no
        // content at all.
        return content == null || !content.canScrollVertically(1);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // Both methods call the same onRefreshComplete, so either one ends the refresh that is
        // running, header or footer.
        onRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        onRefreshComplete();
    }
}
