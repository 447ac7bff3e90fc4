/*
 * A single-choice list that shows a tick image beside the chosen row. Items are either
 * SupplierCategoryBeen objects, shown by English name, or plain strings, and the first element's
 * type decides which. The initially ticked row is read from the "TOAFRICA" SharedPreferences file
 * under a key chosen by that type and by caee. setPosition moves the tick. A stored or default
 * value of -1 ticks nothing.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * 对接人类型选择列表适配器
 */

public class SupplierCategoryAdapter extends MyBaseAdapter {

    /**
     * Position of the ticked row; stays 0 when listData is null or its first element is neither a
     * bean nor a String.
     */
    private int index = 0;
    private ArrayList<SupplierCategoryBeen> categoryData;
    private List<String> categoryDataString;


    /**
     * Key choice: beans read select_supplier_category_position; strings with caee 3 read
     * select_pickup_category_position; other strings read select_logistic_category_position. A
     * string list with caee 1 therefore uses the logistic key. An absent key gives -1.
     */
    public SupplierCategoryAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, Context context, int caee) {
        super(layoutInflater, listData);

        SharedPreferences sp = getSharePreferences(context);
        // Only the first element is inspected, so a non-null list must hold at least one element
        // and all elements must share its type.
        if (listData != null && listData.get(0) instanceof SupplierCategoryBeen) { // 用于选择对接人类型
            index = sp.getInt("select_supplier_category_position", -1);
        } else if (listData != null && listData.get(0) instanceof String && caee != 3) { // 用于选择货流专线列表
            index = sp.getInt("select_logistic_category_position", -1);
        } else if (listData != null && listData.get(0) instanceof String && caee == 3) {
            index = sp.getInt("select_pickup_category_position", -1);
        }
    }

    private SharedPreferences getSharePreferences(Context context) {
        // The adapter only reads from this file and never writes the keys itself.
        SharedPreferences sp = context.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Moves the tick; it shows once rows are bound again.
     */
    public void setPosition(int position) {
        index = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.supplier_category_list, null);
            hodler = new ViewHolder();
            hodler.categoryTextview = (TextView) convertView.findViewById(R.id.tv_category_text);
            hodler.selectImage = (ImageView) convertView.findViewById(R.id.iv_select_image);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // Repeats the constructor's first-element test to choose how to read the label; the cast
        // means bean data must be passed as an ArrayList.
        if (listData != null && listData.get(0) instanceof SupplierCategoryBeen) {
            categoryData = (ArrayList<SupplierCategoryBeen>) listData;
            hodler.categoryTextview.setText(categoryData.get(position).getCategoryNameEn());
        } else if (listData != null && listData.get(0) instanceof String) {
            categoryDataString = (List<String>) listData;
            hodler.categoryTextview.setText(categoryDataString.get(position));
        }
        // Visibility is set both ways so a recycled row does not keep an old tick; GONE also frees
        // the image's space.
        if (index == position) {
            hodler.selectImage.setVisibility(View.VISIBLE);
        } else {
            hodler.selectImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView categoryTextview;
        ImageView selectImage;
    }
}
