/*
 * Shows a horizontal row of dp-sized star images and leaves a given number of them visible to
 * display a score.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public class ImRatingBar extends LinearLayout {
    private Context context;

    public ImRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.context = context;
    }

    public ImRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.context = context;
    }

    /**
     * Creates five im_star images, each size dp square with 5px margins, then hides the first 5 −
     * pro. Gone views take no space, so the last pro stars sit side by side; for example, pro 3
     * hides indexes 0 and 1. A pro of 0 or less returns with all five showing, and a pro of 5 or
     * more hides none.
     */
    public void setProgress(int pro, int size) {
        try {
            ImageView[] views = new ImageView[5];
            for (int i = 0; i < 5; i++) {
                ImageView v = new ImageView(context);
                LayoutParams params = new LayoutParams(PxUtil.dip2px(context, size), PxUtil.dip2px(context, size));
                params.setMargins(5, 5, 5, 5);
                v.setLayoutParams(params);
                views[i] = v;
                views[i].setBackgroundResource(R.drawable.im_star);
                addView(views[i]);
            }
            if (pro <= 0) {
                return;
            }
            for (int j = 0; j < 5 - pro; j++) {
                views[j].setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
