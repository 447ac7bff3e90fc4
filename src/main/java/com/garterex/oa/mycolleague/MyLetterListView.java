/*
 * Draws the 27 labels in equal vertical slots and maps the touch height back to a slot index.
 * chosen is the state shared by onTouchEvent and onDraw: touch sets it and calls invalidate, and
 * onDraw paints that label blue. The listener fires only when the index changes, so sliding within
 * one slot reports its letter once. Lifting the finger or cancelling clears the highlight without
 * a call to the listener.
 */
package com.garterex.oa.mycolleague;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "A".."Z", "#" beside the roster; touching or sliding over it reports the
 * letter under the finger.
 */
public class MyLetterListView extends View {

	/** Told the letter under the finger whenever it changes. */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no label is highlighted.
	 */
	private int chosen = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float slot = height / (float) LETTERS.length;
		// The text size is 80% of the smaller of slot height and width: a height of 540 gives slot
		// 20 and size 16 when the width is at least 20.
		paint.setTextSize(Math.min(slot * 0.8f, width * 0.8f));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the bottom of slot i, at slot*(i+1): for i = 0 and slot 20, y
			// is 20.
			float y = slot * i + slot;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y = 270 on a height of 540 gives 0.5*27 = 13.5, truncated to 13, which is "N". The cast
		// truncates toward zero, so a point less than one slot above the top still yields 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Indexes past the last label are ignored, but the event is still consumed.
				if (index != chosen && index >= 0 && index < LETTERS.length) {
					chosen = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				// Returning true on ACTION_DOWN makes the later move and up events reach this
				// view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				chosen = -1;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
