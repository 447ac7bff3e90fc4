/*
 * Lists second-level categories. The row at the stored index gets white text on
 * catogory_second_bg, and every other row gets black text on catogory_frist_bg. catogory_frist_bg
 * is the same color the first-level adapter uses for its highlighted row. As in the first-level
 * adapter, setPosition only records the index, and rows pick it up when getView next binds them.
 * Items are read straight from listData rather than through getItem.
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

public class CategorySecondAdapter extends MyBaseAdapter
{
    /**
     * Position of the highlighted row; -1 starts with none highlighted.
     */
    private int index = -1;
    
    private class ViewHolder
    {
        TextView secondCategoryTextView;
        
        LinearLayout secondCategoryLinearLayout;
    }
    
    public void setPosition(int index)
    {
        this.index = index;
    }
    
    /**
     * Adapter for the second-level category list.
     * @param layoutInflater the inflater used to create item views
     * @param listData the category list backing this adapter
     */
    public CategorySecondAdapter(LayoutInflater layoutInflater,
            List<?> listData)
    {
        super(layoutInflater, listData);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        View view = null;
        // Reads listData directly, so position must be within the list's size.
        DemandCategoryBean categoryBean = (DemandCategoryBean) listData.get(position);
        //获取convertView,并且利用converviewholder优化
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.category_list_item2, null);
            viewHolder.secondCategoryTextView = (TextView) view.findViewById(R.id.tv_category_name);
            viewHolder.secondCategoryLinearLayout = (LinearLayout) view.findViewById(R.id.ll_category_second);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Text color and background are both set in each branch, so a recycled row drops the
        // colors of its old position.
        if (index == position)
        {
            viewHolder.secondCategoryTextView.setTextColor(Color.WHITE);
            viewHolder.secondCategoryLinearLayout.setBackgroundColor(UIUtils.getApplicationContext()
                    .getResources()
                    .getColor(R.color.catogory_second_bg));
        }
        else
        {
            viewHolder.secondCategoryTextView.setTextColor(Color.BLACK);
            viewHolder.secondCategoryLinearLayout.setBackgroundColor(UIUtils.getApplicationContext()
                    .getResources()
                    .getColor(R.color.catogory_frist_bg));
        }
        viewHolder.secondCategoryTextView.setText(categoryBean.getCategoryNameEn());
        return view;
    }
    
}
