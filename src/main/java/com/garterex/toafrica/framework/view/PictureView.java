/*
 * A PhotoView that calls enable() when it is created; it has only the one-argument constructor, so
 * it is built in code rather than inflated from layout XML.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;

import com.garterex.toafrica.framework.view.photoView.PhotoView;

/**
 * A page-sized picture that can be zoomed and dragged, e.g. one page of a picture pager.
 */
public class PictureView extends PhotoView {

    public PictureView(Context context) {
        super(context);
        enable();
    }
}
