/*
 * Shows first-level categories as rows with an icon, the English name, a red count of selected
 * subcategories, and one highlighted row. The highlighted row is whatever position was last given
 * to setSelectedPosition. It is compared with each position as rows are bound, so a new highlight
 * only appears when the rows are bound again. Rows are reused through an ItemHolder stored in the
 * view's tag.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

/**
 * 订阅的一级分类显示
 */

public class SubscribeFirstLevelAdapter extends MyBaseAdapter {
    /**
     * Background of the highlighted row, read once from resources at construction.
     */
    int selectedColor;
    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until a position
     * is set.
     */
    private int selectedPosition = -1;

    public SubscribeFirstLevelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
        selectedColor = layoutInflater.getContext().getResources().getColor(R.color.divider_line_E4);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();

            convertView = layoutInflater.inflate(R.layout.subscribe_first_level_item, null, false);
            itemHolder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe_container);
            itemHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            itemHolder.tv_categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            itemHolder.tv_selectCoun = (TextView) convertView.findViewById(R.id.tv_category_sub_selected);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        DemandCategoryBean bean = (DemandCategoryBean) getItem(position);
        itemHolder.tv_categoryName.setText(bean.getCategoryNameEn());
        // The icon is loaded at 24dp square, converted to pixels for the current screen.
        int w = UIUtils.dip2px(24);
        int h = UIUtils.dip2px(24);
        PicassoUtils.setPicture(layoutInflater.getContext(), bean.getPictureUrl(), itemHolder.iv_icon, w, h, R.drawable.category_default);

        int selectCount = bean.getSelectedCount();
        // A count of 3 shows "3" in red; zero or less shows empty, transparent text, so the badge
        // disappears while the text view stays in the layout.
        if (selectCount > 0) {
            itemHolder.tv_selectCoun.setText(selectCount + "");
            itemHolder.tv_selectCoun.setTextColor(Color.RED);

        } else {
            itemHolder.tv_selectCoun.setText("");
            itemHolder.tv_selectCoun.setTextColor(Color.TRANSPARENT);
        }

        // Both branches set a background so a recycled row that was highlighted goes back to
        // white.
        if (selectedPosition == position) {
            itemHolder.rl_container.setBackgroundColor(selectedColor);
        } else {
            itemHolder.rl_container.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    private class ItemHolder {

        TextView tv_categoryName;
        ImageView iv_icon;

        TextView tv_selectCoun;
        RelativeLayout rl_container;
    }
}
