/*
 * Photo picking holder for a fragment host: the public constructor passes mode 0 and the fragment
 * to BasePhotoPickHolderView, going through a private constructor so callers cannot choose the
 * mode.
 */
package com.garterex.toafrica.view;

import android.content.Context;

import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;

public class PhotoPickHolderViewForFragment extends BasePhotoPickHolderView {

    private PhotoPickHolderViewForFragment(Context context, int mode, Object argObject) {
        super(context, mode, argObject);
    }

    public PhotoPickHolderViewForFragment(Context context, BaseFragmentWithTakePhoto<?> fragmentWithTakePhoto) {
        this(context, 0, fragmentWithTakePhoto);
    }

}
