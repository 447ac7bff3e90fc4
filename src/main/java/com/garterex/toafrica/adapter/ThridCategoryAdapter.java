/*
 * Rows are recycled with the name view kept as the row tag, and each item is cast to
 * CategoryOtherChildrenBean when bound, so every list element must be that bean.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.CategoryOtherChildrenBean;

import java.util.List;

/**
 * Third-level category list: one row with the English name per child category.
 */
public class ThridCategoryAdapter extends MyBaseAdapter {

    public ThridCategoryAdapter(LayoutInflater layoutInflater, List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.thrid_category_list_item, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_thrid_category_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        // The list is typed List<?>, so the cast happens here; any other element type throws
        // ClassCastException.
        CategoryOtherChildrenBean categoryBean = (CategoryOtherChildrenBean) listData.get(position);
        // Only the English category name is shown.
        tvName.setText(categoryBean.getCategoryNameEn());
        return convertView;
    }
}
