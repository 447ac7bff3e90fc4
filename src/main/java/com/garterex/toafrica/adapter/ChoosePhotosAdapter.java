/*
 * Drives a photo-picker grid for one directory. Each item is a bare file name, and joining it with
 * dirPath gives the full path. That path is both the image source and the key kept in
 * mSelectedImage. Tapping an image toggles its path in that list, switches the check icon and the
 * darkening filter, then passes the whole list to the abstract chosePhotosCallBack that subclasses
 * implement. A selection list passed to the constructor is stored as given and shared with the
 * caller; a null one is replaced by a new empty list.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garterex.toafrica.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoosePhotosAdapter extends PayNowShowImagesAdapter<String> {

    private static final String TAG = ChoosePhotosAdapter.class.getSimpleName();
    private String mDirPath;
    /**
     * Holds full paths, not the bare names in mDatas, and is public and changed in place.
     */
    public ArrayList<String> mSelectedImage;

    public ChoosePhotosAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, ArrayList<String> mSelectedImage) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        if (mSelectedImage != null) {
            this.mSelectedImage = mSelectedImage;
        }else {
            this.mSelectedImage = new ArrayList<String>();
            Log.d(TAG, "new mSelectedImage");
        }
    }

    @Override
    public void convert(final CommonAdapterViewHolder helper, final String item) {
        // Resets the default image, the unchecked icon and (below) the color filter first, because
        // the helper's views may belong to a cell that last showed another photo in a selected
        // state.
        helper.setImageResource(R.id.id_item_image, R.drawable.image_default);
        helper.setImageResource(R.id.ib_choose_photos_select, R.drawable.shopcart_unsel);
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.ib_choose_photos_select);
        
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.shopcart_unsel);
                    mImageView.setColorFilter(null);
                } else // 未选择该图片
                {
                    mSelectedImage.add(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.shopcart_sel);
                    // A translucent black color filter that darkens the photo to mark it selected.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                // Runs after every toggle and receives the adapter's own list, not a copy.
                chosePhotosCallBack(mSelectedImage);
            }
        });
        
        Log.d(TAG, "mSelectedImage : " + (mSelectedImage == null));
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.shopcart_sel);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
        
    }

    public abstract void chosePhotosCallBack(ArrayList<String> mSelectedImage);
}
