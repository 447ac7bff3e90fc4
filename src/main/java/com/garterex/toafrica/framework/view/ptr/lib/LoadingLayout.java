/*
 * Builds its views in code: a small spinner beside a vertical pair of texts, the hint and the
 * last-updated line. The pull container drives it through pullToRefresh, releaseToRefresh and
 * refreshing as the pull state changes, and calls reset to return it to the idle hint. fromStart
 * only chooses between the pull-down and pull-up wording.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * The indicator shown above (pull from start) or below (pull from end) the refreshable view: a
 * spinner while refreshing, the hint for the current pull state and the last-updated line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * True for the indicator above the content. It picks the down or up variant of the pull and
     * release hints.
     */
    private final boolean fromStart;
    private final ProgressBar progressBar;
    private final TextView hintText;
    private final TextView subText;

    public LoadingLayout(Context context, boolean fromStart) {
        super(context);
        this.fromStart = fromStart;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of padding on every side; this padding is part of the measured height that the
        // container uses as the pull threshold.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until refreshing() shows it.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // The left padding separates the texts from the spinner when the spinner is visible.
        texts.setPadding(pad, 0, 0, 0);
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTextColor(0xFF666666);
        subText = new TextView(context);
        subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subText.setTextColor(0xFF999999);
        // Hidden until setLastUpdatedLabel gets non-empty text.
        subText.setVisibility(View.GONE);
        texts.addView(hintText);
        texts.addView(subText);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the initial hint text, so a freshly built indicator already shows the pull wording.
        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subText.setText(label);
        // Null or empty text hides the line entirely, so it takes no space in the layout.
        subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public void pullToRefresh() {
        progressBar.setVisibility(View.GONE);
        hintText.setText(fromStart ? R.string.ptr_pull_down_label : R.string.ptr_pull_up_label);
    }

    public void releaseToRefresh() {
        progressBar.setVisibility(View.GONE);
        hintText.setText(fromStart ? R.string.ptr_release_down_label : R.string.ptr_release_up_label);
    }

    /**
     * Both directions show the same refreshing text; only the spinner distinguishes this state
     * visually.
     */
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText(R.string.ptr_refreshing_label);
    }

    public void reset() {
        // The idle state looks the same as the pull state: spinner hidden, pull hint shown.
        pullToRefresh();
    }
}
