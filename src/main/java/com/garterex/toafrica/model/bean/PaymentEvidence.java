/*
 * Pairs a picture with an int tag; a new instance has a null bitmap and tag 0, so it reads as the
 * first position until setTag is called.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;

/**
 * One picture of a payment voucher; tag is its position in the picked list, -1 the camera and
 * -2 the "add" tile.
 */
public class PaymentEvidence {

    private Bitmap bitmap;
    private int tag;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
