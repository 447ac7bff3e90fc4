/*
 * Photo picking holder for an activity host: the public constructor passes mode 1 and the activity
 * to BasePhotoPickHolderView, going through a private constructor so callers cannot choose the
 * mode.
 */
package com.garterex.toafrica.view;

import android.content.Context;

import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;

public class PhotoPickHolderViewForActivity extends BasePhotoPickHolderView {

    private PhotoPickHolderViewForActivity(Context context, int mode, Object argObject) {
        super(context, mode, argObject);
    }

    public PhotoPickHolderViewForActivity(Context context, BaseFragmentActivityWithTakePhoto<?> fragmentActivityWithTakePhoto) {
        this(context, 1, fragmentActivityWithTakePhoto);
    }
}
