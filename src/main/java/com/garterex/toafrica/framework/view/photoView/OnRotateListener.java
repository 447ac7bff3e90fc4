package com.garterex.toafrica.framework.view.photoView;

/**
 * Interface definition for a callback to be invoked when attached ImageView rotation changes.
 */
interface OnRotateListener {

    /**
     * Callback for when the rotate change has
     * occurred.
     *
     * @param degrees - current rotation degrees
     */
    void onRotate(float degrees, float fx, float fy);
}
