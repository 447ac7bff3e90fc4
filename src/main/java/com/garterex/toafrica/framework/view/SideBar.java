/*
 * Draws the 27 index labels in equal-height cells that fill the view's padded height. A touch maps
 * to a cell by the same division. Each change of cell updates the highlighted label, calls the
 * listener once and updates the optional overlay TextView. Lifting or cancelling the touch clears
 * the highlight and hides the overlay.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z index ("#" last). Touching or sliding over it reports the letter under the finger
 * and shows it in the optional overlay TextView until the finger lifts.
 */
public class SideBar extends View {

    /**
     * Order matters: a label's index is its cell from the top, both for drawing and for hit
     * testing.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the highlighted cell, or -1 when no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 11sp is converted to pixels, so the labels scale with the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The overlay that shows the touched letter; it is hidden while nothing is touched.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
        if (textDialog != null) {
            textDialog.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each label gets an equal share of the padded height, e.g. 540px / 27 = 20px per cell.
        float cell = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FFF95D01") : Color.parseColor("#FF666666"));
            // The baseline is moved from the cell centre by half of (ascent + descent); ascent is
            // negative, so the glyphs come out vertically centred in the cell.
            float y = getPaddingTop() + cell * i + cell / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable height the cell division below would be meaningless, so touches are not
        // handled.
        if (height <= 0) {
            return false;
        }
        // Same cell mapping as onDraw: with a padded height of 540 and the finger 100px below the
        // top padding, 100 / 540 * 27 = 5, giving "F".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The listener fires only when the cell changes, so sliding inside one cell
                // reports once. Out-of-range indices from the padding are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming after the DOWN.
        return true;
    }
}
