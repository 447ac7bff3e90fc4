/*
 * Lays out a horizontal row of equal-width ToggleButtons, one per drop-down view. A tab tap
 * unchecks the other tabs, stores the tab's position as selectPosition and reports it.
 * startAnimation then opens or closes a single shared PopupWindow below the row, depending on
 * whether that tab is checked. The popup is created on its first opening and reused: switching
 * tabs closes it, swaps its content and reopens it. Closing it calls hide on a ViewBaseAction
 * content and unchecks the matching tab.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each owning a drop-down view (e.g. a ViewLeft list). Tapping a tab toggles it and
 * reports its position to the OnButtonClickListener; the owner then puts the tab's view in place
 * (setViewItem) and calls startAnimation, which opens the drop-down below this row while the tab is
 * checked and closes it once the tab is unchecked.
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Clicks on the tabs, by position.
     */
    public interface OnButtonClickListener {
        void onClick(int position);
    }

    /**
     * The drop-down; null until it is first opened.
     */
    public PopupWindow popupWindow;

    /**
     * Runs parallel to views by index; each tab's tag holds that index.
     */
    private final List<ToggleButton> tabs = new ArrayList<ToggleButton>();
    private List<View> views = new ArrayList<View>();
    /**
     * -1 until a tab is tapped; startAnimation does nothing while it is -1.
     */
    private int selectPosition = -1;
    private OnButtonClickListener onButtonClickListener;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Builds one tab per view, in order; replaces any earlier tabs.
     */
    public void setValue(ArrayList<View> views) {
        this.views = views;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < views.size(); i++) {
            ToggleButton tab = new ToggleButton(getContext());
            // The tag is the index onClick reads back, the only link from a tab to its view.
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            // A ToggleButton shows its own ON and OFF texts by default; blank texts keep the tab
            // empty until setTitle.
            tab.setTextOn("");
            tab.setTextOff("");
            tab.setText("");
            tab.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally, e.g. three tabs get a third each.
            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
    }

    /**
     * Replaces the list of drop-down views; the view at the position is shown if its drop-down is
     * the one open.
     */
    public void setViewItem(ArrayList<View> views, int position) {
        this.views = views;
        // When the popup is closed or shows another tab's view, the new list is only stored and
        // used at the next opening.
        if (popupWindow != null && popupWindow.isShowing() && position == selectPosition) {
            showPopup();
        }
    }

    /**
     * Sets the text of the tab at the position (a null text shows an empty tab).
     */
    public void setTitle(String title, int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        ToggleButton tab = tabs.get(position);
        // All three texts get the title because a ToggleButton shows textOn or textOff by its
        // state; setting only one would change the title whenever the tab toggles.
        String text = title == null ? "" : title;
        tab.setTextOn(text);
        tab.setTextOff(text);
        tab.setText(text);
    }

    /**
     * The text of the tab at the position, "" for an unknown position.
     */
    public String getTitle(int position) {
        if (position < 0 || position >= tabs.size()) {
            return "";
        }
        return tabs.get(position).getText().toString();
    }

    /**
     * Opens the drop-down of the selected tab while that tab is checked; closes it otherwise.
     */
    public void startAnimation() {
        if (selectPosition < 0 || selectPosition >= views.size()) {
            return;
        }
        // A second tap on the same tab unchecks it and so closes the drop-down.
        if (tabs.get(selectPosition).isChecked()) {
            showPopup();
        } else {
            dismissPopup();
        }
    }

    /**
     * Closes an open drop-down and unchecks its tab; true when something was closed.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            if (selectPosition >= 0 && selectPosition < tabs.size()) {
                // Unchecks selectPosition directly, since the dismiss listener unchecks only a tab
                // whose view is still in views.
                tabs.get(selectPosition).setChecked(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Only one tab is checked at a time; the tapped one has already toggled itself.
        for (ToggleButton tab : tabs) {
            if (tab != v) {
                tab.setChecked(false);
            }
        }
        // selectPosition changes before the listener runs, so a listener that calls startAnimation
        // acts on the tapped tab.
        selectPosition = position;
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(position);
        }
    }

    private void showPopup() {
        View content = views.get(selectPosition);
        // The view is taken from its parent only when it is not already the popup's content;
        // otherwise this would pull it out of the showing popup.
        if (popupWindow == null || popupWindow.getContentView() != content) {
            detached(content);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            popupWindow.setOutsideTouchable(true);
            // Not focusable, so key events such as Back stay with the activity, which can close
            // the drop-down through onPressBack.
            popupWindow.setFocusable(false);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap on the tabs is left to the tab, which closes or switches the drop-down;
                    // dismissing it here first would let that tap open it again.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Returning true consumes the touch, so the popup does not dismiss itself.
                    // Only outside touches within this row's height on screen are consumed: for a
                    // row at y 200 and 48 high, rawY 200 to 247 is kept, while rawY 300 falls
                    // through and closes the popup.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            && event.getRawY() >= location[1] && event.getRawY() < location[1] + getHeight();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    View shown = popupWindow.getContentView();
                    if (shown instanceof ViewBaseAction) {
                        ((ViewBaseAction) shown).hide();
                    }
                    // Uses the index of the closing content, not selectPosition: when tabs are
                    // switched, this runs for the old view after selectPosition already names the
                    // new tab.
                    int index = views.indexOf(shown);
                    if (index >= 0 && index < tabs.size()) {
                        tabs.get(index).setChecked(false);
                    }
                }
            });
        } else if (popupWindow.getContentView() != content) {
            // The content of a showing popup cannot be changed, so the old one is closed first.
            dismissPopup();
            // The content is swapped while the popup is closed; the opening below then shows the
            // new view.
            popupWindow.setContentView(content);
        }
        if (content instanceof ViewBaseAction) {
            ((ViewBaseAction) content).show();
        }
        // A popup already showing the same view is not opened again, though the view still gets
        // show above.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this, 0, 0);
        }
    }

    private void dismissPopup() {
        // dismiss is called only on a showing popup, and that call runs the dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A view can have only one parent, so it is taken out of an earlier drop-down first.
     */
    private static View detached(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }
}
