/*
 * Stand-in for the BannerViewPager library (com.zhpan.bannerview, not served by Maven Central):
 * only the members this app calls.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A ViewPager2 banner: shows the pages of a BaseBannerAdapter, turns them every few seconds while
 * its lifecycle is resumed, optionally loops, reports page taps, and draws an indicator (one
 * rounded slider per page, the current one wider and in the checked colour) centred at the bottom.
 * The indicator style and slide-mode codes are accepted but this stand-in draws only that one look.
 *
 * @param <T> type of the page data
 */
public class BannerViewPager<T> extends RelativeLayout {

    /**
     * Fixed in this stub; the library lets setInterval change it.
     */
    private static final long INTERVAL_MS = 3000;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener onPageClickListener;
    private boolean canLoop = true;
    private boolean resumed = true;
    private boolean looping = false;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicatorView, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    indicatorView.setCurrent(adapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The user's drag pauses the automatic turning.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopLoop();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startLoop();
                }
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(new BaseBannerAdapter.PageClickListener() {
            @Override
            public void onPageClick(View clickedView, int realPosition) {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(clickedView, realPosition);
                }
            }
        });
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    /**
     * Turns pages only while the lifecycle is resumed.
     */
    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumed = true;
                    startLoop();
                } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    resumed = false;
                    stopLoop();
                }
            }
        });
        return this;
    }

    /**
     * Only 0 (centred) is drawn by this stand-in.
     */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    /**
     * Corner radius of the sliders, in pixels.
     */
    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicatorView.radius = radius;
        indicatorView.requestLayout();
        return this;
    }

    /**
     * Height of the sliders, in pixels.
     */
    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorView.sliderHeight = height;
        indicatorView.requestLayout();
        return this;
    }

    /**
     * Widths of a normal and of the checked slider, in pixels; the gap equals the normal width.
     */
    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicatorView.normalWidth = normalWidth;
        indicatorView.checkedWidth = checkedWidth;
        indicatorView.requestLayout();
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /**
     * Margins of the indicator, in pixels.
     */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) indicatorView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicatorView.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        indicatorView.invalidate();
        return this;
    }

    /**
     * Shows the pages for the data, starting at the first one.
     */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("setAdapter must be called before create");
        }
        stopLoop();
        adapter.setData(data, canLoop);
        viewPager.setAdapter(adapter);
        int size = adapter.getListSize();
        indicatorView.setCount(size);
        if (adapter.isLooping()) {
            // Starts in the middle of the repeated pages so both directions can be swiped.
            viewPager.setCurrentItem(size * (BaseBannerAdapter.LOOP_MULTIPLE / 2), false);
        }
        indicatorView.setCurrent(0);
        startLoop();
    }

    private void startLoop() {
        // Auto-turning here also needs canLoop. In the BannerViewPager library, auto-play is a
        // setting of its own (setAutoPlay), separate from looping.
        if (!looping && resumed && canLoop && adapter != null && adapter.getListSize() > 1) {
            looping = true;
            handler.postDelayed(nextPage, INTERVAL_MS);
        }
    }

    private void stopLoop() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    private static class IndicatorView extends View {
        int count;
        int current;
        int radius = 4;
        int sliderHeight = 8;
        int normalWidth = 8;
        int checkedWidth = 8;
        int normalColor = 0xFFEDEDED;
        int checkedColor = 0xFFF95D01;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        IndicatorView(Context context) {
            super(context);
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : (count - 1) * normalWidth * 2 + checkedWidth;
            setMeasuredDimension(width, sliderHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = 0;
            for (int i = 0; i < count; i++) {
                boolean checked = i == current;
                int w = checked ? checkedWidth : normalWidth;
                paint.setColor(checked ? checkedColor : normalColor);
                rect.set(x, 0, x + w, sliderHeight);
                canvas.drawRoundRect(rect, radius, radius, paint);
                x += w + normalWidth;
            }
        }
    }
}
