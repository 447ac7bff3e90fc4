/*
 * A focusable popup over a given content view; its ListView shows the folders in mDatas through
 * DirAdapter. A tap looks up the folder at the tapped position in that same list and passes it to
 * the OnImageDirSelected listener, if one is set. Closing the popup is left to that listener or to
 * a touch outside it.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.CommonAdapter;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Popup listing the picture folders (first picture, name, number of pictures); a tap reports the
 * folder to the OnImageDirSelected listener, which usually dismisses the popup. The content view
 * passed in must hold the ListView R.id.lv_list_image_dir.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(ChoosePhotosFolderBean floder);
    }

    /**
     * The click handler and DirAdapter read this same list, so row positions and list indices
     * match.
     */
    private final List<ChoosePhotosFolderBean> mDatas;
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ChoosePhotosFolderBean> datas, View convertView) {
        // The last argument makes the popup focusable.
        super(convertView, width, height, true);
        this.mDatas = datas;
        // A fully transparent background; together with outside touchability, a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        ListView listView = (ListView) convertView.findViewById(R.id.lv_list_image_dir);
        listView.setAdapter(new DirAdapter(convertView.getContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // This ListView has no header rows, so position indexes mDatas directly.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected listener) {
        this.mImageDirSelected = listener;
    }

    private class DirAdapter extends CommonAdapter<ChoosePhotosFolderBean> {

        DirAdapter(Context context) {
            super(context, ListImageDirPopupWindow.this.mDatas, R.layout.list_image_dir_popup_item);
        }

        @Override
        public void convert(CommonAdapterViewHolder helper, ChoosePhotosFolderBean bean) {
            ImageView image = (ImageView) helper.getView(R.id.iv_list_image_dir_item_image);
            TextView name = (TextView) helper.getView(R.id.tv_list_image_dir_item_name);
            TextView count = (TextView) helper.getView(R.id.tv_list_image_dir_item_count);
            name.setText(bean.getName());
            // The count is passed as a string to fill in the resource's format string.
            count.setText(mContext.getResources().getString(R.string.list_image_dir_popup_count,
                    String.valueOf(bean.getCount())));
            // Rows are recycled, so a folder without a picture clears the image instead of keeping
            // the previous folder's picture.
            if (bean.getFirstImagePath() != null) {
                // fit() sizes the load to the ImageView's measured size, and centerCrop fills that
                // size.
                Picasso.get().load(new File(bean.getFirstImagePath())).fit().centerCrop().into(image);
            } else {
                image.setImageDrawable(null);
            }
        }
    }
}
