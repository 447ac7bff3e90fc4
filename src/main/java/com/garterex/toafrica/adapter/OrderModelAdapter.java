/*
 * Lists product attributes such as size or colour, one row per attribute name, each with a grid of
 * options where one option is selected. Selections persist in the private SharedPreferences file
 * "order_model_attrs". For row i, the key "position"+i holds the chosen index and "attrs"+i holds
 * the option text. Each bind restores the saved index, and each tap on an option rewrites both
 * keys.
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

public class OrderModelAdapter extends BaseAdapter {

    /**
     * Names of the preferences file and the key prefixes; the row index is appended to each
     * prefix.
     */
    public static final String Order_MODEL_ATTRS = "order_model_attrs";
    public static final String SP_ATTRS = "attrs";
    public static final String SP_POSITION = "position";
    private List<String> attrsList;
    /**
     * Parallel to attrsList: attrsInfoList.get(i) holds the options for attribute
     * attrsList.get(i), so it must be at least as long.
     */
    private List<List<String>> attrsInfoList;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    public OrderModelAdapter(List<String> attrsList, List<List<String>> attrsInfoList) {
        // Prefs are opened on the application context, so the saved selections outlive this
        // adapter.
        sp = UIUtils.getApplicationContext().getSharedPreferences(Order_MODEL_ATTRS, Context.MODE_PRIVATE);
        edit = sp.edit();
        this.attrsList = attrsList;
        this.attrsInfoList = attrsInfoList;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the application context rather than an Activity context.
            convertView= View.inflate(UIUtils.getApplicationContext(), R.layout.product_model_list,null);
            holder.modelName = (TextView) convertView.findViewById(R.id.tv_model_name);
            holder.modelAttrs = convertView.findViewById(R.id.gv_attrs);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.modelName.setText(attrsList.get(index));

        // Restore the saved selection for this attribute, defaulting to the first option
        final OrderModelAttrsAdapter adapter = new OrderModelAttrsAdapter(attrsInfoList.get(index));
        // For the third row the key is "position2"; -1 means nothing has been saved yet.
        int savePosition = sp.getInt(SP_POSITION + index,-1);
        if(savePosition == -1){
            adapter.setSelectedIndex(0);
        }else {
            adapter.setSelectedIndex(savePosition);
        }
        holder.modelAttrs.setCacheColorHint(0);
        // A transparent selector hides the grid's own press highlight, so only the option
        // adapter's backgrounds mark the selection.
        holder.modelAttrs.setSelector(android.R.color.transparent);
        holder.modelAttrs.setFadingEdgeLength(0);
        holder.modelAttrs.setBackgroundColor(Color.WHITE);
        holder.modelAttrs.setAdapter(adapter);
        holder.modelAttrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new index is set first and the grid then invalidated, so it redraws with the
                // yellow background on the tapped option.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetInvalidated();
                // Both the option text and its index are stored; commit writes synchronously
                // before the handler returns.
                edit.putString(SP_ATTRS+index, attrsInfoList.get(index).get(position));
                edit.putInt(SP_POSITION+index, position);
                edit.commit();
            }
        });

        return convertView;
    }

    private class ViewHolder{
        TextView modelName;
        MyGridView modelAttrs;
    }
}
