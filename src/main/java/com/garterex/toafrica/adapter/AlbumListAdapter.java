/*
 * Lists album folders; each row shows a cover image and the folder name with its picture count.
 * Rows are recycled through a ViewHolder stored as the view tag. A click on a row's container goes
 * to the OnOperationListener given at construction, together with the row's position and its
 * AlbumDirBean.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumDirBean;

import java.io.File;
import java.util.List;

public class AlbumListAdapter extends MyBaseAdapter {

    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnOperationListener listener;

    public AlbumListAdapter(LayoutInflater layoutInflater, List<?> listData, OnOperationListener listener) {
        super(layoutInflater, listData);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;

        int width = UIUtils.dip2px(100);
        int height = UIUtils.dip2px(100);

        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.album_sub_list_item, null, false);
            holder = new ViewHolder();
            holder.mLlContainer = convertView.findViewById(R.id.ll_album_container);
            holder.mIvCover = convertView.findViewById(R.id.iv_album_cover);
            holder.mTvTitle = convertView.findViewById(R.id.tv_album_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AlbumDirBean albumDirBean = (AlbumDirBean) getItem(position);
        // For a folder named Camera holding 12 pictures, the title reads "Camera    (12)".
        holder.mTvTitle.setText(albumDirBean.getAlbumDirName() + "    (" + albumDirBean.getPicTotalNum() + ")");
        // Set again on every bind so that a recycled row reports its current position and bean.
        holder.mLlContainer.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position, albumDirBean);
                }
            }
        });

        // Without a first picture path no File can be built, so the default image is shown.
        if (albumDirBean.getFirstPicPath() == null) {
            holder.mIvCover.setImageResource(R.drawable.image_default);
        } else {
            PicassoUtils.setPicture(layoutInflater.getContext(), new File(albumDirBean.getFirstPicPath()),
                    holder.mIvCover, width, height, R.drawable.image_default);
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout mLlContainer;
        ImageView mIvCover;
        TextView mTvTitle;
    }

    public interface OnOperationListener {
        void onItemClicked(int position, AlbumDirBean albumDirBean);
    }
}
