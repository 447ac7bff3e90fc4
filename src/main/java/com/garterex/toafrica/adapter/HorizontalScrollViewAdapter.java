/*
 * Supplies item views for a horizontal gallery from a list of strings, using the same
 * getCount/getItem/getItemId/getView methods as an Android adapter although it extends no adapter
 * class. Each string becomes the text of an inflated gallery item, and views are reused through a
 * ViewHolder tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class HorizontalScrollViewAdapter {

    private List<String> mDatas;
    private LayoutInflater mInflater;

    public HorizontalScrollViewAdapter(LayoutInflater layoutInflater, List<String> mDatas) {
        mInflater = layoutInflater;
        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot false applies the XML layout params for
            // that parent without adding the view; the caller adds it.
            convertView = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_selected);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a position beyond the list, the reused view keeps whatever text it already held.
        if (mDatas != null && position < mDatas.size()) {
            viewHolder.mText.setText(mDatas.get(position));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView mText;
    }

}
