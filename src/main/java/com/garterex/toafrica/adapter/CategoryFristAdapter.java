/*
 * Lists first-level categories by English name and highlights one row. The caller stores the
 * highlighted position with setPosition. getView compares each row's position with it and paints
 * that row with catogory_frist_bg and every other row white. The starting value of -1 matches no
 * position, so no row is highlighted until setPosition is called. A new highlight appears only
 * when rows are next bound through getView.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

public class CategoryFristAdapter extends MyBaseAdapter
{
    /**
     * Position of the highlighted row; -1 means none.
     */
    private int index = -1;
    
    public void setPosition(int index)
    {
        this.index = index;
    }
    
    public CategoryFristAdapter(LayoutInflater layoutInflater,
            List<?> listData)
    {
        super(layoutInflater, listData);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // The item is fetched before the view is prepared, so a non-DemandCategoryBean item fails
        // the cast even on a recycled row.
        DemandCategoryBean categoryBean = (DemandCategoryBean) getItem(position);
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.category_list_item1,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.fristCategoryLayout = (LinearLayout) convertView.findViewById(R.id.ll_category_first);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.categoryName.setText(categoryBean.getCategoryNameEn());
        // Both branches set the background, so a recycled row does not keep the highlight of the
        // position it showed before.
        if (index == position)
        {
            viewHolder.fristCategoryLayout.setBackgroundColor(UIUtils.getApplicationContext()
                    .getResources()
                    .getColor(R.color.catogory_frist_bg));
        }
        else
        {
            viewHolder.fristCategoryLayout.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
    
    /**
     * Stored as the row's tag, so later binds skip findViewById.
     */
    public class ViewHolder
    {
        TextView categoryName;
        
        LinearLayout fristCategoryLayout;
    }
    
}
