/*
 * Plays an animated raw resource in an endless loop. The constructor decodes it into a Movie once.
 * Each onDraw picks the frame for the time since the first draw, then calls invalidate so the next
 * frame is drawn.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.garterex.rim.sdk.R;

/**
 * 进度
 */
public class ImProgressView extends View {
	private Movie movie;
	private long movieStart;

	@SuppressWarnings("deprecation")
	public ImProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {

			movie = Movie.decodeStream(getResources().openRawResource(
					R.drawable.pro));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {

			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) // first time
			{
				movieStart = now;
			}
			if (movie != null) {
				// Elapsed time modulo the duration makes playback wrap; for example, 2500 ms into
				// a 1000 ms animation shows the frame at 500 ms.
				int relTime = (int) ((now - movieStart) % movie.duration());
				movie.setTime(relTime);
				movie.draw(canvas, 0, 0);
				invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDraw(canvas);
	}
}
