/*
 * Full-screen pager over the files of one RecordTime passed in the intent, with one
 * ImageDetailFragment per file and an indicator showing "current of total". The start page comes
 * from the EXTRA_IMAGE_INDEX extra (default 0), or from the saved position after recreation.
 */
package com.garterex.oa.im.photomanage.recordtimeimgload;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.oa.provider.RecordTime;
import com.garterex.oa.provider.RecordTimeFile;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Despite its name, this extra carries a serialized RecordTime whose file list feeds the
     * pager.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION, pagerPosition);
        }
        RecordTime imgUrls = (RecordTime) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // A null file list makes the adapter report zero pages.
        ArrayList<RecordTimeFile> imgUrlList = imgUrls.getFileList();
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgUrlList);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // Starts at page 1; when the start position is not 0, setCurrentItem below fires
        // onPageSelected, which corrects it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index is zero-based, so index 2 of 5 pages reads as 3 of 5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });

        // Runs after the listener is set, so a start index of 3 triggers onPageSelected and the
        // indicator shows 4 instead of the initial 1.
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page is saved under STATE_POSITION, and onCreate restores its position
        // from it when present, else from the intent extra.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Builds a new ImageDetailFragment for each requested position; the state adapter may drop
     * off-screen pages and rebuild them through getItem.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<RecordTimeFile> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<RecordTimeFile> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            RecordTimeFile url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

    private static final String STATE_POSITION = "STATE_POSITION";
}
