/*
 * Adds two hooks to PagerSlidingTabStrip. selectTab records the selected tab's title in the static
 * secTitle, which every instance shares. onTabClicked passes the tapped title to the
 * ArticlePresenter, but only when no ViewPager is attached. notifyDataSetChanged replaces the
 * titles and then selects a tab, which also updates secTitle.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garterex.toafrica.presenter.ArticlePresenter;

import java.util.List;

/**
 * The category tab strip of the article and supplier screens. It follows a ViewPager
 * (setViewPager) or shows a plain list of titles (notifyDataSetChanged) whose taps go to the
 * ArticlePresenter. The title of the selected tab is kept in secTitle for other screens to read.
 */
public class ArticleCategoryTabStripView extends PagerSlidingTabStrip {

    /**
     * Title of the tab selected last in any strip; "" before the first selection.
     */
    public static String secTitle = "";

    private ArticlePresenter ap;

    public ArticleCategoryTabStripView(Context context) {
        super(context);
    }

    public ArticleCategoryTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given titles. With isChange (a new category list) or when the old selection no
     * longer exists, the first tab becomes selected; otherwise the selected position is kept.
     * The tag names the calling screen.
     */
    public void notifyDataSetChanged(List<String> titles, boolean isChange, String tag) {
        // The position is read before setTabs replaces the titles. For example, a selected
        // position of 3 with a new list of 2 titles gives 0, while isChange false with 5 titles
        // keeps 3.
        int position = isChange || selectedPosition >= titles.size() ? 0 : selectedPosition;
        setTabs(titles);
        selectTab(position);
    }

    /**
     * The presenter that loads the articles of a tapped title.
     */
    public void setAp(ArticlePresenter ap) {
        this.ap = ap;
    }

    @Override
    protected void selectTab(int position) {
        super.selectTab(position);
        // Bounds check, since the position can lie outside the tabs, e.g. 0 on an empty list;
        // secTitle then keeps its previous value.
        if (position >= 0 && position < getTabCount()) {
            secTitle = getTabTitle(position).toString();
        }
    }

    @Override
    protected void onTabClicked(int position) {
        super.onTabClicked(position);
        // With a ViewPager attached, the page change drives the content, so the presenter is told
        // only when the strip stands alone. Without a presenter, a tap does only what the base
        // class does.
        if (pager == null && ap != null) {
            ap.secondTitleSelected(getTabTitle(position).toString());
        }
    }
}
