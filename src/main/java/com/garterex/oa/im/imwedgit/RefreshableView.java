/*
 * onInterceptTouchEvent takes over a gesture only after a downward move beyond the touch slop
 * while the content is at its top. onTouchEvent then moves the hidden header by changing its top
 * margin. status goes from IDLE to PULL or RELEASE during the drag, to REFRESHING on a release
 * past the threshold, and back to IDLE in finishRefreshing. While refreshing, both touch methods
 * ignore events, so the content scrolls normally.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.util.PxUtil;

/**
 * Pull-to-refresh container: a vertical layout whose content (normally a list) can be pulled down
 * when it is scrolled to the top. Pulled far enough and released, it shows "Refreshing" and calls
 * the listener on the main thread until finishRefreshing is called. The time of the last finished
 * refresh is kept in the default preferences under "updated_at" + the id given with the listener.
 */
public class RefreshableView extends LinearLayout {

	/** Called when the user asks for a refresh. */
	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * PULL means the header is not yet fully shown, RELEASE means it is, and REFRESHING lasts from
	 * the release until finishRefreshing.
	 */
	private static final int STATUS_IDLE = 0;
	private static final int STATUS_PULL = 1;
	private static final int STATUS_RELEASE = 2;
	private static final int STATUS_REFRESHING = 3;

	/**
	 * Lets finishRefreshing be called from any thread, and runs onRefresh only after the current
	 * touch event has returned.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private PullToRefreshListener listener;
	private String id;
	private int status = STATUS_IDLE;
	private float downY;
	private boolean dragging;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The header is 50 dp tall and starts with a negative top margin of its own height, so it
		// sits just above the visible area at index 0. The content must therefore be child 1.
		headerHeight = PxUtil.dip2px(context, 50);
		// The touch slop keeps small finger jitter from starting a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	/**
	 * @param id names this view's "updated at" time in the preferences
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, String id) {
		this.listener = listener;
		this.id = id;
	}

	/** Ends the refresh and hides the header; may be called from any thread. */
	public void finishRefreshing() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				status = STATUS_IDLE;
				setHeaderTop(-headerHeight);
				if (id != null) {
					// apply writes in the background. The key joins "updated_at" and the id
					// directly; for example, the id "chat" gives "updated_atchat".
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
							.putLong("updated_at" + id, System.currentTimeMillis()).apply();
				}
			}
		});
	}

	private boolean contentAtTop() {
		// With no content child there is nothing to scroll, so a pull is always allowed.
		if (getChildCount() < 2) {
			return true;
		}
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as being at the top.
			if (list.getChildCount() == 0) {
				return true;
			}
			// The list is at the top only if position 0 is first and its row is not scrolled under
			// the padding. For example, a first row with top -3 and padding 0 is partly scrolled,
			// so the move scrolls the list instead.
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// Other content views ask the framework whether they can still scroll up.
		return !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches pass straight to the content.
		if (status == STATUS_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move larger than the slop, with the content at its top, starts a
				// pull. Upward moves stay with the content.
				if (ev.getRawY() - downY > touchSlop && contentAtTop()) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		// Once dragging is true, the rest of the gesture goes to onTouchEvent. ACTION_DOWN resets
		// it, so every gesture starts fresh.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (status == STATUS_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// This is reached when no child took the down event. Returning true keeps the
				// following moves coming here.
				downY = ev.getRawY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// When the drag was intercepted, ACTION_DOWN never reached this method, so the
				// distance is measured from the downY saved in onInterceptTouchEvent.
				int distance = (int) (ev.getRawY() - downY);
				// Moving back above the start point hides the header and gives up the gesture.
				if (distance <= 0) {
					setHeaderTop(-headerHeight);
					status = STATUS_IDLE;
					return false;
				}
				// The header follows half the finger distance. With a 100 px header, a 150 px drag
				// gives 75 - 100 = -25, which is PULL with the header partly hidden. A 300 px drag
				// gives 50, which is RELEASE. The min caps the margin at one header height,
				// reached at a 400 px drag.
				int top = Math.min(distance / 2 - headerHeight, headerHeight);
				setHeaderTop(top);
				// RELEASE needs the header fully shown plus at least one more pixel.
				status = top > 0 ? STATUS_RELEASE : STATUS_PULL;
				header.setText(status == STATUS_RELEASE ? "Release to refresh" : "Pull down to refresh");
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// dragging is cleared, so the next gesture must pass the slop test again.
				dragging = false;
				// Without a listener, even a full pull just snaps back.
				if (status == STATUS_RELEASE && listener != null) {
					status = STATUS_REFRESHING;
					// A margin of 0 keeps the header fully visible while refreshing.
					setHeaderTop(0);
					header.setText("Refreshing...");
					// The listener is captured at release time, and onRefresh runs after this
					// event has finished.
					final PullToRefreshListener current = listener;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							current.onRefresh();
						}
					});
				} else {
					status = STATUS_IDLE;
					setHeaderTop(-headerHeight);
				}
				return true;
			default:
				return false;
		}
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		// Setting the params again makes the new margin trigger a layout pass.
		header.setLayoutParams(params);
	}
}
