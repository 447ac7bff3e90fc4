/*
 * Adds nothing to CommonAdapter: subclasses supply convert, and every cell uses the single item
 * layout passed in here.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid adapter of pictures (payment evidences, photos of a folder); each cell is bound by convert.
 */
public abstract class PayNowShowImagesAdapter<T> extends CommonAdapter<T> {

    public PayNowShowImagesAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
}
