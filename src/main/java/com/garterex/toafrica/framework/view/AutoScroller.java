/*
 * Turns ViewPager pages automatically using a Handler on the main looper that re-posts the same
 * Runnable every intervalMillis while running is true. startAutoScroll schedules only when
 * stopped, so repeated starts do not stack posts. stopAutoScroll clears the flag and removes any
 * pending post.
 */
package com.garterex.toafrica.framework.view;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages of a ViewPager on its own at a fixed interval, going back to the first page
 * after the last, until stopped.
 */
public class AutoScroller {

    private final ViewPager viewPager;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With 0 or 1 page nothing turns, but the task keeps re-posting, so pages added later
            // start turning without a new start call. The modulo wraps the last page to the first,
            // e.g. page 4 of 5 goes to 0.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // running is checked again, so a chain that has been stopped is not renewed.
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public AutoScroller(ViewPager viewPager, long intervalMillis) {
        this.viewPager = viewPager;
        this.intervalMillis = intervalMillis;
    }

    public void startAutoScroll() {
        if (!running) {
            running = true;
            // The first turn comes after one full interval, not at once.
            handler.postDelayed(nextPage, intervalMillis);
        }
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(nextPage);
    }
}
