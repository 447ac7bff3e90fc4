/*
 * Turns the intent's picture lists into one list, pictures, which the pager adapter reads for its
 * page count and each page's URL, and which the title counter reads for its total. initInfo must
 * fill pictures and clamp position before initView builds the pager, since both the adapter and
 * the starting page read them. The page-change listener keeps the "n / total" title in step with
 * swiping. The back icon and a tap on any picture both leave through titleBack.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen viewer of a list of pictures, one zoomable page each. The picture URLs come in the
 * extra "imagelist"; where the optional, index-aligned "largeimagelist" has an entry, the large
 * picture is shown instead. The viewer opens at the extra "position" (default 0); a tap on a
 * picture closes it.
 */
public class ShowBigImageActivity extends BaseActivity<BasePresenter<?, ?, ?>> {

    /**
     * Extra keys that callers must use when starting this screen.
     */
    public static final String IMAGE_LIST = "imagelist";
    public static final String LARGE_IMAGE_LIST = "largeimagelist";
    public static final String POSITION = "position";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ViewPager vp_big_image;

    /**
     * Filled only in initInfo and never changed afterward, so the adapter's count stays fixed and
     * notifyDataSetChanged is never needed; an empty list gives a pager with no pages.
     */
    private final ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Zero-based starting page, always an index into pictures after initInfo, or 0 when pictures
     * is empty.
     */
    private int position;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        // Without extras, pictures stays empty and position stays 0, so the pager shows nothing
        // and the title is blank.
        if (extras == null) {
            return;
        }
        ArrayList<String> images = extras.getStringArrayList(IMAGE_LIST);
        ArrayList<String> largeImages = extras.getStringArrayList(LARGE_IMAGE_LIST);
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // The large list may be missing or shorter; indexes past its end and null or empty
                // entries fall back to the normal URL. Example: images [a, b, c] and large [A, ""]
                // give [A, b, c].
                String large = largeImages != null && i < largeImages.size() ? largeImages.get(i) : null;
                pictures.add(TextUtils.isEmpty(large) ? images.get(i) : large);
            }
        }
        position = extras.getInt(POSITION, 0);
        // An out-of-range start, such as 5 with three pictures or any negative value, resets to
        // the first page.
        if (position < 0 || position >= pictures.size()) {
            position = 0;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.show_big_image_activity);
        initTitleView();
        vp_big_image = (ViewPager) findViewById(R.id.vp_big_image);
        vp_big_image.setAdapter(new BigImagePagerAdapter());
        vp_big_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // Selecting the page the pager is already on (page 0) raises no selection event, so the
        // title is also written directly.
        vp_big_image.setCurrentItem(position);
        showIndex(position);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Shows "3 / 5" for the third of five pictures.
     */
    private void showIndex(int page) {
        // With no pictures the title is cleared instead of showing "1 / 0".
        if (pictures.isEmpty()) {
            tv_title_name.setText("");
        } else {
            // page is zero-based, so the first of five shows "1 / 5".
            tv_title_name.setText((page + 1) + " / " + pictures.size());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    private class BigImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so a key matches
            // only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            // Inflated unattached because the view is added to the container explicitly below;
            // inflating attached would return the container rather than the item.
            View item = getLayoutInflater().inflate(R.layout.show_big_image_item, container, false);
            PhotoView photoView = (PhotoView) item.findViewById(R.id.pv_big_image);
            photoView.enable();
            String url = pictures.get(page);
            // Picasso refuses an empty path, so a missing URL shows the error picture at once;
            // otherwise Picasso loads in the background and falls back to the same picture on
            // failure.
            if (TextUtils.isEmpty(url)) {
                photoView.setImageResource(R.drawable.error);
            } else {
                Picasso.get().load(url).error(R.drawable.error).into(photoView);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBack();
                }
            });
            // The pager shows only views the adapter adds to the container; the same view is
            // returned as the key object.
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            // The key object is the page view, so removing it undoes the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
