/*
 * Shows tab categories as rows with a name and a selection marker. Selection is stored on each
 * bean, not in the adapter. setSelectedPosition marks exactly one bean as selected and asks the
 * list to redraw, and getView builds a fresh holder that copies that flag onto the marker image.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.TabCategoryItemDataBean;

import java.util.List;

public class TabCategoryListAdapter extends MyBaseAdapter {
    @SuppressWarnings("unused")
    private String TAG = TabCategoryListAdapter.class.getSimpleName();

    public TabCategoryListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabCategoryItemDataBean itemBean = (TabCategoryItemDataBean) listData.get(position);
        // A new row is inflated on every call and convertView is ignored, so each holder binds to
        // a fresh view; passing parent with false gives layout params without attaching the view.
        View view = layoutInflater.inflate(R.layout.tab_category_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view, itemBean);
        holder.bindData();
        view.setTag(holder);
        return view;
    }

    /**
     * Marks only the bean at the given index as selected and clears all others; an index outside
     * 0..size-1 leaves none selected.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < listData.size(); i++) {
            TabCategoryItemDataBean itemBean = (TabCategoryItemDataBean) listData.get(i);
            if (position == i) {
                itemBean.setIsSelected(true);
            } else {
                itemBean.setIsSelected(false);
            }
        }
        // Triggers getView for the visible rows so the markers match the new flags.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @SuppressWarnings("unused")
        View holderView;

        TabCategoryItemDataBean data;

        @BindView(R.id.tv_tab_category_name)
        TextView mTvTabTitle;

        @BindView(R.id.iv_tab_category_selected)
        ImageView mIvTabSelected;

        /**
         * ButterKnife.bind fills mTvTabTitle and mIvTabSelected from holderView, so bindData must
         * run after this constructor.
         */
        public ViewHolder(View holderView, final TabCategoryItemDataBean data) {
            this.holderView = holderView;
            this.data = data;
            ButterKnife.bind(this, holderView);
        }

        public void bindData() {
            mTvTabTitle.setText(data.getTabCategoryName());
            // The marker is GONE rather than INVISIBLE, so an unselected row lays out as if the
            // image were absent.
            if (data.isSelected()) {
                mIvTabSelected.setVisibility(View.VISIBLE);
            } else {
                mIvTabSelected.setVisibility(View.GONE);
            }
        }

    }

}
