/*
 * Runs a three-step application wizard. A ViewPager shows the step fragments, a StepPagerStrip
 * mirrors and selects the current step, and Previous and Next buttons move between steps. A page
 * change from the strip, the buttons or a swipe ends in onPageSelected, which syncs the strip and
 * redraws the bottom bar. MyPagerAdapter exposes only the pages up to a cut-off, which
 * recalculateCutOffPage computes from the fragments' required and completed flags, and
 * updateBottomBar disables Next on that page.
 */
package com.garterex.toafrica.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AEUBasicFragment;
import com.garterex.toafrica.fragment.AEUPhotoFragment;
import com.garterex.toafrica.fragment.AEUProductFragment;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.StepPagerStrip;

import java.util.ArrayList;
import java.util.List;

public class ApplyAEUActivity extends BaseActivity<BasePresenter<?, ?, ?>> {
    /**
     * Step fragments in order; the same list is shared with the adapter.
     */
    private List<BaseFragment> sequence;
    private StepPagerStrip stepPagerStrip;
    private ViewPager viewPager;
    private Button bt_previous, bt_next;
    private MyPagerAdapter pagerAdapter;
    /**
     * When true, Next jumps to the last exposed page and reads Review. Any page change that is not
     * consumed clears it.
     */
    private boolean mEditingAfterReview;
    /**
     * When true, the next page change only syncs the strip and resets this flag, leaving
     * mEditingAfterReview and the bottom bar as they are.
     */
    private boolean mConsumePageSelectedEvent;

    @Override
    protected void initView() {
        setContentView(R.layout.step_pager_strip_home);

        initTitleView();
        stepPagerStrip = findViewById(R.id.strip);
        viewPager = findViewById(R.id.pager);
        bt_previous = findViewById(R.id.bt_previous);
        bt_next = findViewById(R.id.bt_next);

        sequence = new ArrayList<>();

        BaseFragment firstFragment = new AEUBasicFragment();
        sequence.add(firstFragment);
        BaseFragment secondFragment = new AEUProductFragment();
        sequence.add(secondFragment);
        BaseFragment thirdFragment = new AEUPhotoFragment();
        sequence.add(thirdFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), sequence);
        viewPager.setAdapter(pagerAdapter);
        stepPagerStrip.setOnPageSelectedListener(new StepPagerStrip.OnPageSelectedListener() {
            @Override
            public void onPageStripSelected(int position) {
                // Clamp to the last exposed page. For example, with a count of 2 a tap on step
                // index 2 goes to index 1. setCurrentItem is skipped when the pager is already on
                // that page.
                position = Math.min(pagerAdapter.getCount() - 1, position);

                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stepPagerStrip.setCurrentPage(position);

                if (mConsumePageSelectedEvent) {
                    mConsumePageSelectedEvent = false;
                    return;
                }

                mEditingAfterReview = false;
                updateBottomBar();
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next jumps to the last exposed page while editing after review, and otherwise
                // advances by one.
                if (viewPager.getCurrentItem() != sequence.size()) {
                    if (mEditingAfterReview) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }
        });
        bt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous is hidden on the first page by updateBottomBar.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        // The cut-off is applied and the adapter notified before the bar is drawn, so the page
        // count and the Next state match the fragments' flags.
        recalculateCutOffPage();
        stepPagerStrip.setPageCount(sequence.size());
        pagerAdapter.notifyDataSetChanged();
        updateBottomBar();
        stepPagerStrip.setPageCount(sequence.size());
    }

    /**
     * Labels Next as Finish, Review or Continue from the current position and mEditingAfterReview.
     * It disables Next on the cut-off page, so the user cannot pass the page where the adapter
     * stops, and it hides Previous on the first page.
     */
    private void updateBottomBar() {
        int position = viewPager.getCurrentItem();
        if (position == sequence.size()) {
            bt_next.setText("Finish");
        } else {
            bt_next.setText(mEditingAfterReview
                    ? "Review"
                    : "Continue");

            TypedValue v = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, v, true);
            bt_next.setTextAppearance(this, v.resourceId);
            bt_next.setEnabled(position != pagerAdapter.getCutOffPage());
        }
        bt_previous.setVisibility(position <= 0
                ? View.INVISIBLE
                : View.VISIBLE);
    }

    /**
     * The default of sequence.size() means no cut-off. For example, with three steps where the
     * second is required and completed, the cut-off is 1 and the adapter shows two pages. Returns
     * true only when the adapter's value changed.
     */
    private boolean recalculateCutOffPage() {
        // Cut off the pager adapter at the first required page that is completed

        int cutOffPage = sequence.size();
        for (int i = 0; i < sequence.size(); i++) {
            BaseFragment page = sequence.get(i);
            if (page.isRequired() && page.isCompleted()) {
                cutOffPage = i;
                break;
            }
        }

        if (pagerAdapter.getCutOffPage() != cutOffPage) {
            pagerAdapter.setCutOffPage(cutOffPage);
            return true;
        }

        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initInfo() {

    }

    /**
     * Serves the activity's own fragment instances and limits its page count to the cut-off.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> sequence;
        private int mCutOffPage;
        private Fragment mPrimaryItem;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> sequence) {
            super(fm);
            this.sequence = sequence;
        }

        @Override
        public Fragment getItem(int position) {
            return sequence.get(position);
        }

        /**
         * Every page except the current one reports POSITION_NONE. notifyDataSetChanged therefore
         * makes the ViewPager drop and re-add those pages, while the current fragment stays in
         * place.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object == mPrimaryItem) {
                // Re-use the current fragment (its position never changes)
                return POSITION_UNCHANGED;
            }

            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembered for getItemPosition.
            mPrimaryItem = (Fragment) object;
        }

        @Override
        public int getCount() {
            // The one-argument constructor leaves sequence null, which gives zero pages.
            if (sequence == null) {
                return 0;
            }
            // Count is the cut-off index plus one, capped at the list size. With three steps,
            // cut-off 1 gives 2 and cut-off 3 gives 3. Before setCutOffPage runs the cut-off is 0,
            // so only one page shows.
            return Math.min(mCutOffPage, sequence.size() - 1) + 1;
        }

        public void setCutOffPage(int cutOffPage) {
            // A negative cut-off becomes Integer.MAX_VALUE, which getCount caps to the full list.
            if (cutOffPage < 0) {
                cutOffPage = Integer.MAX_VALUE;
            }
            mCutOffPage = cutOffPage;
        }

        public int getCutOffPage() {
            return mCutOffPage;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
}
