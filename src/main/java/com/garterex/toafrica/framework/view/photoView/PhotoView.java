/*
 * Wraps the library's zoomable image view so that zoom starts off. Every constructor chains to the
 * three-argument one, which disables zooming, and enable() is the only call shown that turns it
 * back on.
 */
package com.garterex.toafrica.framework.view.photoView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view for full-screen pictures. It starts as a plain fitted image; enable() turns on
 * pinch and double-tap zoom and dragging of the zoomed picture (from the PhotoView library).
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super finishes, so every instance starts unzoomable, whatever the constructor
        // used.
        setZoomable(false);
    }

    public void enable() {
        setZoomable(true);
    }
}
