/*
 * Stand-in for the DslTabLayout library (com.angcyo.tablayout, not served by Maven Central):
 * only the members this app calls. install is reached from Java as Kotlin exposes a companion
 * object: ViewPager2Delegate.Companion.install(...).
 */
package com.angcyo.tablayout.delegate2;

import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

/**
 * Keeps a DslTabLayout and a ViewPager2 in step: a swiped page selects its tab, a tapped tab
 * shows its page.
 */
public class ViewPager2Delegate {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * @param forceSmoothScroll true: always animate to a tapped tab's page; false: never;
         *                          null: only for the neighbouring page
         */
        public ViewPager2Delegate install(ViewPager2 viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
            return new ViewPager2Delegate(viewPager, dslTabLayout, forceSmoothScroll);
        }
    }

    private final ViewPager2 viewPager;
    private final DslTabLayout dslTabLayout;
    private final Boolean forceSmoothScroll;

    public ViewPager2Delegate(ViewPager2 viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
        this.viewPager = viewPager;
        this.dslTabLayout = dslTabLayout;
        this.forceSmoothScroll = forceSmoothScroll;
        // Only page selections reach the tabs in this stub; the DslTabLayout library also passes
        // scroll offsets on, so its indicator follows a swipe as it happens.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (ViewPager2Delegate.this.dslTabLayout != null) {
                    ViewPager2Delegate.this.dslTabLayout.setCurrentItem(position, true);
                }
            }
        });
        if (dslTabLayout != null) {
            dslTabLayout.setOnTabSelectedListener(new DslTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int fromIndex, int toIndex) {
                    boolean smooth = ViewPager2Delegate.this.forceSmoothScroll != null
                            ? ViewPager2Delegate.this.forceSmoothScroll
                            : Math.abs(toIndex - fromIndex) <= 1;
                    ViewPager2Delegate.this.viewPager.setCurrentItem(toIndex, smooth);
                }
            });
        }
    }
}
