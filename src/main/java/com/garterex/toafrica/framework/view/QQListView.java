/*
 * Turns the adapter's delete callback, which carries no row, into a row position. Every touch-down
 * records the row under the finger. When the adapter later reports a delete tap, that stored list
 * index becomes an adapter position and goes to the listener. The stored index is then cleared, so
 * a second report with no new touch sends nothing.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garterex.toafrica.adapter.MarketMyTopicAdapter;

/**
 * List of "my topics" whose rows carry a delete button. The adapter reports a delete tap without
 * a row; the list remembers the row last touched and passes its position to the
 * DelButtonClickListener.
 */
public class QQListView extends ListView implements MarketMyTopicAdapter.DelAdpListener {

    public interface DelButtonClickListener {
        void clickHappend(int position);
    }

    private DelButtonClickListener mListener;
    /**
     * List index of the row under the last ACTION_DOWN, with header rows counted, or
     * INVALID_POSITION when no row is known.
     */
    private int mCurrentViewPos = INVALID_POSITION;

    public QQListView(Context context) {
        super(context);
    }

    public QQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QQListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every touch-down, before any child handles the event. pointToPosition
            // returns INVALID_POSITION when the point hits no row.
            mCurrentViewPos = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDelButtonClickListener(DelButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void clickDelHappend() {
        // Header rows are subtracted: with one header, a touch on list index 3 gives adapter
        // position 2. INVALID_POSITION (-1) gives a negative value, which the check below drops.
        int position = mCurrentViewPos - getHeaderViewsCount();
        if (mListener != null && position >= 0 && getAdapter() != null && mCurrentViewPos < getAdapter().getCount()) {
            mListener.clickHappend(position);
        }
        dismissPopWindow();
    }

    /**
     * Forgets the touched row, e.g. when the screen is left.
     */
    public void dismissPopWindow() {
        mCurrentViewPos = INVALID_POSITION;
    }
}
