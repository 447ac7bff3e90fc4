/*
 * A BaseAdapter over a list of strings: each row is inflated once and its title view stored as the
 * row tag, and later binds reuse that tag to set the text. The adapter keeps the caller's list
 * reference, so changes to the list appear after the caller notifies the adapter.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.ArrayList;

/**
 * List of news category titles, one row per title.
 */
public class NewsCategoryAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<String> titles;

    public NewsCategoryAdapter(Context context, ArrayList<String> titles) {
        this.layoutInflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvTitle;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.news_category_list_item, parent, false);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_news_category_title);
            // Storing the text view as the tag saves a findViewById when the row is recycled.
            convertView.setTag(tvTitle);
        } else {
            tvTitle = (TextView) convertView.getTag();
        }
        tvTitle.setText(titles.get(position));
        return convertView;
    }
}
