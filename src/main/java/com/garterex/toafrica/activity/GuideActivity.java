/*
 * Shows a five-page swipeable introduction on first launch, or whenever the screen is started with
 * the isFromSetting extra; otherwise it goes straight on to WelcomeActivity. onCreate reads the
 * guide_info flag, then either builds the pages and dot indicators in initGuideView or calls
 * enterWelcomeActivity. That method stores the flag as true, opens the welcome screen and
 * finishes. GuidePageAdapter serves the prebuilt page views to the ViewPager, and
 * GuidePageChangeListener moves the focused dot as pages change. The last page's start button and
 * the tx_imag view share one click path that ends this screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup viewPoints, viewPics;
    private ImageView imageView, imageViews[];
    private  ViewPager viewPager;
    private ArrayList<View> pageViews;

    /**
     * One guide page is built per drawable, so the length of this array sets the number of pages
     * and dots (five). initGuideView picks each page's texts by index.
     */
    private int[] imageId = new int[]{R.drawable.introduction1,
            R.drawable.introduction2, R.drawable.introduction3,
            R.drawable.introduction4, R.drawable.introduction5};

    /**
     * True when the screen is opened with the isFromSetting extra. In that case the guide is shown
     * whatever the flag says, and closing it only finishes this screen.
     */
    boolean isfrom = false;
    private Boolean isDmit;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initSharedPreferences runs after super.onCreate and before the guide_info flag is read
        // here. It also runs before edit is used in enterWelcomeActivity.
        super.onCreate(savedInstanceState);
        //私有数据初始化
        initSharedPreferences();
        //是否已显示过引导页
        boolean guideShown = sharedPreferences.getBoolean("guide_info", false);
        //从设置页面跳转引导页
        isfrom = getIntent().getBooleanExtra("isFromSetting", false);

        // The guide shows on first launch, when a missing flag reads as false, or whenever
        // settings asks for it. Otherwise control passes straight to the welcome screen without
        // inflating any guide views.
        if (!guideShown || isfrom) {
            //显示引导页
            initGuideView();
        } else {
            enterWelcomeActivity();
        }
    }

    //初始化引导图
    void initGuideView(){
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<>();
        // Each page is a fresh inflate of guide_viewpager. The index i chooses its texts, and any
        // text view not set for that index keeps its layout defaults.
        for (int i = 0; i < imageId.length; i++) {
            LinearLayout ll = (LinearLayout) inflater.inflate(
                    R.layout.guide_viewpager, null);
            ImageView im = (ImageView) ll.findViewById(R.id.img_vie);
            TextView txt_view_1 = (TextView) ll
                    .findViewById(R.id.txt_view_1);
            TextView txt_view_2 = (TextView) ll
                    .findViewById(R.id.txt_view_2);
            TextView txt_view_3 = (TextView) ll
                    .findViewById(R.id.txt_view_3);
            TextView txt_view_4 = (TextView) ll
                    .findViewById(R.id.txt_view_4);
            //引导页面最后一页显示开始按钮
            Button bt_oc_start = (Button) ll.findViewById(R.id.bt_oc_start);
            //开始按钮监听
            bt_oc_start.setOnClickListener(this);
            if (i == 0){
                txt_view_1.setText(getString(R.string.guide1_txt1));
                txt_view_2.setText(getString(R.string.guide1_txt2));
                txt_view_1.setTextColor(Color.parseColor("#FF6600"));
                // setTextSize takes sp, so the size is given in sp directly.
                txt_view_1.setTextSize(15.0F);
                txt_view_3.setText(getString(R.string.guide1_txt3));
                txt_view_4.setText(getString(R.string.guide1_txt4));
            }else if (i == 1) {
                txt_view_1.setText(getString(R.string.guide2_txt1));
                txt_view_2.setText(getString(R.string.guide2_txt2));
                txt_view_3.setText(getString(R.string.guide2_txt3));
                txt_view_1.setTextColor(Color.parseColor("#FF6600"));
                txt_view_1.setTextSize(15.0F);

            }else if (i == 2) {
                txt_view_1.setText(getString(R.string.guide3_txt1));
                txt_view_2.setText(getString(R.string.guide3_txt2));
                txt_view_3.setText(getString(R.string.guide3_txt3));
                txt_view_4.setText(getString(R.string.guide3_txt4));
                txt_view_1.setTextColor(Color.parseColor("#FF6600"));
                txt_view_1.setTextSize(15.0F);
            }else if (i == 3) {
                txt_view_2.setText(getString(R.string.guide4_txt1));
                txt_view_3.setText(getString(R.string.guide4_txt2));
            }else if (i == 4) {
                txt_view_1.setText(getString(R.string.guide5_txt1));
                txt_view_3.setVisibility(View.GONE);
                txt_view_4.setVisibility(View.GONE);
                // Only the last page, index 4, makes the start button visible, although the button
                // on every page has the click listener.
                bt_oc_start.setVisibility(View.VISIBLE);
            }
            // The picture is set as the view's background, so it is stretched to the view's
            // bounds.
            im.setBackgroundResource(imageId[i]);
            pageViews.add(ll);
        }

        // There is one dot per page, kept in imageViews so that the page listener can restyle
        // them.
        imageViews = new ImageView[pageViews.size()];

        viewPics = (ViewGroup) inflater.inflate(R.layout.activity_guide, null);
        viewPoints = (ViewGroup) viewPics.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) viewPics.findViewById(R.id.guidePages);
        TextView tx_imag = (TextView) viewPics
                .findViewById(R.id.tx_imag);

        tx_imag.setOnClickListener(this);
        //方向点的循环设置
        for (int i = 0; i < pageViews.size(); i++) {

            imageView = new ImageView(this);
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, which puts 20 px between neighbouring dots.
            Params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(Params);

            imageViews[i] = imageView;
            // Dot 0 starts focused to match the pager, which opens on page 0.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            viewPoints.setPadding(40, 0, 40, 0);
            viewPoints.addView(imageViews[i]);
        }
        // The inflated root becomes the content view, not a layout id, because viewPager and the
        // dots were already found inside this instance.
        setContentView(viewPics);
        viewPager.setAdapter(new GuidePageAdapter(pageViews));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_oc_start:
            case R.id.tx_imag:
                // When opened from settings, the flag is not rewritten and no welcome screen
                // opens; finish just closes this screen. Otherwise enterWelcomeActivity stores the
                // flag and starts the welcome screen first.
                if (!isfrom) {
                    enterWelcomeActivity();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 进入欢迎页面
     */
    private void enterWelcomeActivity() {
        // commit writes synchronously, so the flag is stored before the next screen starts. Later
        // launches then come straight here from onCreate.
        edit.putBoolean("guide_info", true);
        edit.commit();

        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 引导页面filpper 适配器
     */
    class GuidePageAdapter extends PagerAdapter {

        private List<View> views;

        /**
         * The adapter keeps the list it is given, and ViewPager adds and removes these same views
         * rather than creating new ones.
         */
        public GuidePageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Reports 0 pages when given a null list.
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * viewPager滑动监听事件
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: selecting page 2 focuses dot 2 and resets dots 0, 1, 3 and 4 to the plain
            // indicator. The focused call repeats on each pass, which changes nothing further.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

    }

    /**
     * Computes a SHA digest of each signing certificate of the named package and Base64-encodes
     * it. Each result is logged and shown in a toast. If the package or the digest algorithm is
     * not found, the exception is caught and nothing is shown.
     */
    void getHashKey(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.garterex.toafrica", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", "KeyHash:" + keyhash);
                Toast.makeText(this, "FaceBook HashKey:" + keyhash,Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

}
