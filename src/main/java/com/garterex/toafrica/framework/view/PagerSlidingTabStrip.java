/*
 * Holds a horizontal LinearLayout of TextView tabs inside the scroll view. setViewPager reads the
 * page titles, builds one tab per page and registers PageListener. Swipe events update
 * scrollPosition and scrollOffset, and onDraw uses them to slide the indicator between tabs while
 * the strip scrolls along. A selected page goes through selectTab, then to the delegate listener
 * and then to onPagerListener. The pager needs an adapter before setViewPager, and titles are read
 * only at that call.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of text tabs over a ViewPager, with a bar under the selected tab
 * that follows the swipe. Tabs come from the adapter's page titles; a tap selects the page. With
 * setShouldExpand(true) the tabs share the full width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Unselected tab text colour; the next one is the selected text colour and also the default
     * indicator colour.
     */
    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_TEXT_SELECTED = 0xFFF95D01;

    /**
     * Told the index of every newly selected page.
     */
    public interface OnFavoritePagerListener {
        void editSelected(int index);
    }

    /**
     * One TextView per tab, with tab index equal to page index; getTabTitle and updateTabStyles
     * cast every child to TextView.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    /**
     * Page events are forwarded here after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnFavoritePagerListener onPagerListener;
    /**
     * A single instance, so setViewPager can remove it before adding it and it is never registered
     * twice.
     */
    private final PageListener pageListener = new PageListener();

    private boolean shouldExpand = false;
    private int indicatorColor = COLOR_TEXT_SELECTED;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    /**
     * The tab drawn in the selected colour; only selectTab changes it.
     */
    protected int selectedPosition = 0;
    /**
     * The tab the indicator starts from during a swipe; scrollOffset is the fraction, from 0 to 1,
     * of the way to the next tab.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's width when the tabs are narrower, which
        // weighted tabs need.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator is drawn in onDraw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 3 dp and 16 dp, converted to pixels once.
        indicatorHeight = dp(3);
        tabPadding = dp(16);
    }

    protected int dp(int value) {
        // The cast drops the fraction: 3 dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null titles become empty tabs, so the tab count always equals the page count.
            titles.add(title == null ? "" : title);
        }
        setTabs(titles);
        // Starts from the page the pager already shows.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Rebuilds the tab views for the given titles.
     */
    protected void setTabs(List<? extends CharSequence> titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            // With shouldExpand, each tab gets width 0 and weight 1, so the tabs share the width
            // evenly; otherwise each tab wraps its text.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // New tabs take their colours from the current selectedPosition.
        updateTabStyles();
    }

    protected int getTabCount() {
        return tabsContainer.getChildCount();
    }

    protected CharSequence getTabTitle(int position) {
        return ((TextView) tabsContainer.getChildAt(position)).getText();
    }

    /**
     * A tap on a tab: shows that page.
     */
    protected void onTabClicked(int position) {
        // With a pager, the page change reaches selectTab through onPageSelected; without one, the
        // tab is selected directly.
        if (pager != null) {
            pager.setCurrentItem(position);
        } else {
            selectTab(position);
        }
    }

    /**
     * Marks the tab as selected and scrolls it into view.
     */
    protected void selectTab(int position) {
        // Positions out of range, including any call before tabs exist, are ignored.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        selectedPosition = position;
        scrollPosition = position;
        // Clears the swipe state so the indicator sits fully under the selected tab.
        scrollOffset = 0f;
        updateTabStyles();
        scrollToChild(position, 0);
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? COLOR_TEXT_SELECTED : COLOR_TEXT);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the selected tab roughly centred.
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Example: in a strip 1000 wide, a tab at left 900 with width 200 gives 900 - 400 = 500.
        // Tabs near the start give a negative target, which is clamped to 0.
        scrollTo(Math.max(0, target), 0);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Existing tabs get new layout params, so switching the mode also works after
            // setViewPager.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId, getContext().getTheme()));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnPagerListener(OnFavoritePagerListener listener) {
        this.onPagerListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getTabCount() == 0) {
            return;
        }
        // Example: scrollOffset 0.25, the current tab spans 0 to 200 and the next spans 200 to
        // 500, so the bar runs from 50 to 275.
        View current = tabsContainer.getChildAt(scrollPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        // With no next tab, as on the last page, the bar stays under the current tab.
        if (scrollOffset > 0f && next != null) {
            left = scrollOffset * next.getLeft() + (1f - scrollOffset) * left;
            right = scrollOffset * next.getRight() + (1f - scrollOffset) * right;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        // The bar sits on the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips pages that have no tab, for example when the adapter grew after the tabs were
            // built.
            if (position < getTabCount()) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                // The strip scrolls by the same fraction of the current tab's width that the swipe
                // has covered.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip is updated before the listeners run, so they see the new selection.
            selectTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
            if (onPagerListener != null) {
                onPagerListener.editSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
