package com.garterex.toafrica.framework.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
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

    private final List<ChoosePhotosFolderBean> mDatas;
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ChoosePhotosFolderBean> datas, View convertView) {
        super(convertView, width, height, true);
        this.mDatas = datas;
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        ListView listView = (ListView) convertView.findViewById(R.id.lv_list_image_dir);
        listView.setAdapter(new DirAdapter(LayoutInflater.from(convertView.getContext())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected listener) {
        this.mImageDirSelected = listener;
    }

    private class DirAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DirAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_image_dir_popup_item, parent, false);
            }
            ChoosePhotosFolderBean bean = mDatas.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_list_image_dir_item_image);
            TextView name = (TextView) convertView.findViewById(R.id.tv_list_image_dir_item_name);
            TextView count = (TextView) convertView.findViewById(R.id.tv_list_image_dir_item_count);
            name.setText(bean.getName());
            count.setText(convertView.getResources().getString(R.string.list_image_dir_popup_count,
                    String.valueOf(bean.getCount())));
            if (bean.getFirstImagePath() != null) {
                Picasso.get().load(new File(bean.getFirstImagePath())).fit().centerCrop().into(image);
            } else {
                image.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
