/*
 * Shows a five-page swipeable introduction, or skips it once it has been seen unless it was opened
 * from settings. The "guide_info" flag in the "TOAFRICA" preferences records that the guide was
 * seen; enterWelcomeActivity sets it, opens WelcomeActivity and closes this screen. A skip button
 * on each page, a button on the last page, the back key, and a long leftward fling on the last
 * page all lead there. Every touch passes through a gesture detector before normal dispatch.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;

public class NewGuideActivity extends Activity {
	private ViewPager mviewPager;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * One drawable per page; its length sets the page count, and the page-index checks below
	 * assume five pages.
	 */
	private int[] images = { R.drawable.introduction1,
			R.drawable.introduction2, R.drawable.introduction3,
			R.drawable.introduction4, R.drawable.introduction5 };
	private Button mButton;
	private GestureDetector gestureDetector;
	/**
	 * One third of the screen width in pixels: the horizontal distance a fling on the last page
	 * must cover.
	 */
	private int flaggingWidth;
	/**
	 * 引导界面向右拖动或点击返回键时，可直接跳转
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		initShare();
		// A guide already seen is skipped straight to the welcome screen, unless the
		// "isFromSetting" extra asks to show it again.
		boolean isGuided = sp.getBoolean("guide_info", false);
		isfrom = getIntent().getBooleanExtra("isFromSetting", false);
		if (isGuided && !isfrom) {
			enterWelcomeActivity();
		} else {
			initView();
		}
	}

	/**
	 * True when the guide was opened from settings; then the last-page button only closes this
	 * screen.
	 */
	boolean isfrom=false;

	private  void  initShare(){
		sp = getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
		edit = sp.edit();
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080 px wide screen gives a threshold of 360 px.
		flaggingWidth = dm.widthPixels / 3;
		gestureDetector = new GestureDetector(new GuideViewTouch());
		mviewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		mviewPager.setAdapter(new MyViewPagerAdapter());
	}
	private void enterWelcomeActivity(){
		edit.putBoolean("guide_info", true);
		edit.commit();
		startActivity(new Intent(NewGuideActivity.this, WelcomeActivity.class));
		finish();
	};
	private class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
				// The last page (index 4) uses its own layout, which also holds the finish button
				// looked up below.
				if (position == 4) {
					view = View.inflate(NewGuideActivity.this,
							R.layout.guide_view_pager_image2, null);

				} else {
				 view = View.inflate(NewGuideActivity.this,R.layout.guide_view_pager_image, null);
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.images);
			Button button2=(Button) view.findViewById(R.id.tx_imag);
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					enterWelcomeActivity();
				}
			});
			imageView.setBackgroundResource(images[position]);
			// On the fourth page the skip button gets the guide_skip background.
			if(position ==3){
				button2.setBackgroundResource(R.drawable.guide_skip);
			}
			if (position == 4) {
				mButton = (Button) view.findViewById(R.id.button);
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isfrom){
							enterWelcomeActivity();
						}
						finish();
					}
				});
			}
			container.addView(view);
			return view;
		}
	}
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
				// Only on the last page. A fling counts when it is more horizontal than vertical
				// and the finger moved left by at least flaggingWidth. With a 360 px threshold,
				// going from x 900 to 400 (a difference of 500) opens the welcome screen, while
				// the same distance to the right returns false.
				if (mviewPager.getCurrentItem() == 4) {
					if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()- e2.getY())) { //左右滑动的距离大于上下滑动的距离
						if ((e1.getX() - e2.getX() <= -flaggingWidth || e1.getX()- e2.getX() >= flaggingWidth)) {
							if( e1.getX()- e2.getX() >= flaggingWidth){ //向左滑动并且距离大于flaggingWidth时跳转到欢迎界面
								enterWelcomeActivity();
								return true;
							}
							return false;
						}
					}
				}
			return false;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector handles the event, it is turned into ACTION_CANCEL before normal
		// dispatch, so the pager and buttons see that gesture as cancelled.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes to the welcome screen and marks the guide as seen, even when opened
			// from settings; false is returned after that.
			enterWelcomeActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
