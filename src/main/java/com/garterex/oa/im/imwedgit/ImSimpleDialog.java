/*
 * Builds a titled dialog whose body is a vertical list of tappable text rows, each added by
 * createViewLine from an Item that holds a label and a click listener. Rows go into the lin layout
 * of im_simple_dialog, with a thin black separator before every row after the first. Tapping a row
 * closes the dialog and then runs that row's listener.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.List;

public class ImSimpleDialog extends BaseDialog {

    private Context context;
    private LinearLayout rootLin;

    public ImSimpleDialog(Context context, final String title) {
        super(context);
        this.context = context;
        setContentView(R.layout.im_simple_dialog);
        TextView dialogTitle = (TextView) this
                .findViewById(R.id.dialog_title);
        dialogTitle.setText(title);
        rootLin = (LinearLayout) findViewById(R.id.lin);
    }

    /**
     * Returns this so creation and filling can be chained. A null list adds nothing, and items are
     * added in list order.
     */
    public ImSimpleDialog createViewLines(List<Item> items) {
        if (items == null) {
            return this;
        }
        for (Item i : items) {
            createViewLine(i);
        }
        return this;
    }

    public static class Item {
        private String text;
        private View.OnClickListener onClickListener;

        public Item(String t, View.OnClickListener l) {
            this.text = t;
            this.onClickListener = l;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Counts the rows added so far. addLine uses it to put separators only between rows, so three
     * items give row, line, row, line, row.
     */
    private int itemCount = 0;

    public void createViewLine(final Item item) {
        // Items with no listener are dropped entirely. They do not count toward itemCount, so no
        // separator is added for them.
        if (item == null || item.onClickListener == null) {
            return;
        }
        addLine();
        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        // Gives a left margin of 15dp and a right margin of 8dp, and the row below is at least
        // 45dp tall.
        int px5 = PxUtil.dip2px(context, 15);
        int px2 = PxUtil.dip2px(context, 8);
        params.setMargins(px5, 0, px2, 0);
        int minheight = PxUtil.dip2px(context, 45);
        textView.setMinHeight(minheight);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(17);
        textView.setText(item.getText());
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.dropdown_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissD runs before the item's listener, and the listener receives the tapped
                // TextView as its view.
                dismissD();
                item.getOnClickListener().onClick(textView);
            }
        });
        rootLin.addView(textView);
        itemCount++;
    }


    private void addLine() {
        if (itemCount > 0) {
            TextView line = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            // The height is 1 pixel, not dp, so the separator stays a hairline at any density.
            params.height = 1;
            params.setMargins(PxUtil.dip2px(context, 10), 0, PxUtil.dip2px(context, 10), 0);
            line.setLayoutParams(params);
            line.setBackgroundColor(Color.BLACK);
            rootLin.addView(line);
        }
    }

    @Override
    protected void createView() {
    }

}
