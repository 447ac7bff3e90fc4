/*
 * Shows a category list in which the row whose category id equals currentId displays a selected
 * check image. Selection is keyed by the bean's id, not its position, so the mark follows the
 * category if the list order changes. currentId comes from the constructor and can be changed with
 * setCurrentId. Rows reflect the new value when they are next bound.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

public class DemandCategoryAdapter extends MyBaseAdapter {


    /**
     * Id of the selected category, compared with DemandCategoryBean.getId(). The constructor
     * always replaces the -1 default.
     */
    private int currentId = -1;

    public DemandCategoryAdapter(LayoutInflater layoutInflater, List<?> listData, int currentId) {
        super(layoutInflater, listData);
        this.currentId = currentId;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null) {
            holder = new Holder();
            // Inflated with no parent and not attached, and returned as the row view.
            convertView = layoutInflater.inflate(R.layout.buy_demand_category, null, false);
            holder.tv_categoryTitle = (TextView) convertView.findViewById(R.id.tv_category_title);
            holder.iv_categorySelected = (ImageView)convertView.findViewById(R.id.iv_category_selected);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        DemandCategoryBean categoryBean =(DemandCategoryBean) getItem(position);
        holder.tv_categoryTitle.setText(categoryBean.getCategoryNameEn());
        // Visibility is set in both cases, so a recycled row loses a check mark left from another
        // category.
        holder.iv_categorySelected.setVisibility(currentId == categoryBean.getId()? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class Holder {
        TextView tv_categoryTitle;
        ImageView iv_categorySelected;
    }
}
