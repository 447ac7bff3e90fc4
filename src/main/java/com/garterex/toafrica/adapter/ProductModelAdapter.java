/*
 * Shows a list of product attribute groups. Each row has the group name and a grid of options,
 * backed by a fresh ProductModelAttrsAdapter. The chosen option of each group is saved in the
 * product_model_attrs SharedPreferences, keyed by the group's index. On each bind the grid
 * restores the saved choice, or the first option if none is saved. Tapping an option redraws the
 * grid and saves both the option index and its text.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;

import java.util.List;

/**
 * PackageName : com.garterex.toafrica.adapter
 * <p>
 * 商品属性Adapter
 */
public class ProductModelAdapter extends BaseAdapter {

    /**
     * Key prefixes: the group index is appended, giving keys such as "attrs0" for the chosen text
     * and "position0" for the chosen index.
     */
    public static final String SP_ATTRS = "attrs";
    public static final String SP_POSITION = "position";
    private List<String> attrsList;
    /**
     * Options per group, in the same order as attrsList; getView reads the entry at the row's
     * index.
     */
    private List<List<String>> attrsInfoList;

    public static final String PRODUCT_MODEL_ATTRS = "product_model_attrs";
    /**
     * Opened with the application context when the adapter is built; one editor is kept and reused
     * for every save.
     */
    private SharedPreferences sp = UIUtils.getApplicationContext().getSharedPreferences(PRODUCT_MODEL_ATTRS, Context.MODE_PRIVATE);
    private SharedPreferences.Editor edit = sp.edit();

    public ProductModelAdapter(List<String> attrsList, List<List<String>> attrsInfoList) {
        this.attrsList = attrsList;
        this.attrsInfoList = attrsInfoList;
    }

    @Override
    public int getCount() {
        // Rows follow attrsList, so attrsInfoList needs at least as many entries.
        return attrsList.size();
    }

    @Override
    public Object getItem(int position) {
        return attrsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            view = View.inflate(UIUtils.getApplicationContext(), R.layout.product_model_list, null);
            holder.modelName = (TextView) view.findViewById(R.id.tv_model_name);
            holder.modelAttrs = (MyGridView) view.findViewById(R.id.gv_attrs);

            // 给view绑定标签
            view.setTag(holder);
        } else { // 有了缓存的view

            // 重新获取绑定
            holder = (ViewHolder) convertView.getTag();// holder
            // 在这里做复用，不需要重新初始化所有控件
        }
        // 数据的绑定

        holder.modelName.setText(attrsList.get(index));

        // A new options adapter is made on each bind, so the selection is rebuilt from
        // preferences, not carried on the recycled grid.
        final ProductModelAttrsAdapter adapter = new ProductModelAttrsAdapter(attrsInfoList.get(index));

        // 读取存储在本地的选中项
        int position = sp.getInt(SP_POSITION+index, -1);

        // -1 is the default when nothing is saved, e.g. group 2 with no "position2" key selects
        // option 0.
        if (position == -1) {
            adapter.setSelectedIndex(0);
        }else {
            adapter.setSelectedIndex(position);//设置选中项
        }

        // Clears the cache colour hint, selector and fading edge and paints the grid white, so
        // only the options adapter's own drawing marks the chosen item.
        holder.modelAttrs.setCacheColorHint(0);
        holder.modelAttrs.setSelector(android.R.color.transparent);
        holder.modelAttrs.setFadingEdgeLength(0);
        holder.modelAttrs.setBackgroundColor(Color.WHITE);
        holder.modelAttrs.setAdapter(adapter);
        holder.modelAttrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetInvalidated();

                // For group 1 and option 3 this stores attrs1 = attrsInfoList.get(1).get(3) and
                // position1 = 3.
                edit.putString(SP_ATTRS + index, attrsInfoList.get(index).get(position));
                edit.putInt(SP_POSITION + index, position);
                // commit writes to storage synchronously on this thread; its boolean result is not
                // read.
                edit.commit();
            }
        });


        return view;

    }


    private class ViewHolder {
        TextView modelName;
        MyGridView modelAttrs;
    }


}
