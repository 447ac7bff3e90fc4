/*
 * Lists four fixed logistics fields (transport way, start port, destination port, transport price)
 * from string resources. Each getView call inflates a new select_logic_list_item row and ignores
 * convertView. Rows 1 and 3 hide the required marker, and row 3 also gets a trailing caption.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class SelectLogicAdapter extends BaseAdapter {
    /**
     * getView works by position, so changing this order moves the hidden markers and the trailing
     * caption onto other fields.
     */
    private int[] names = {R.string.transport_way, R.string.start_port, R.string.destination_port, R.string.transport_price};
    private Context context;

    public SelectLogicAdapter(Context moreActivity) {
        context = moreActivity;
    }


    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.select_logic_list_item, null);
        TextView itemSelectMust = (TextView) view.findViewById(R.id.tx_item_select_must);
        TextView item_select = (TextView) view.findViewById(R.id.tx_item_select);
        TextView item_select_end = (TextView) view.findViewById(R.id.tx_item_select_end);
        // Rows 0 and 2 keep the required marker visible because only rows 1 and 3 change it.
        if (position == 1) {
            itemSelectMust.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            itemSelectMust.setVisibility(View.INVISIBLE);
            item_select_end.setText("     International Logistics Services Quote");

        }
        item_select.setText(names[position]);
        return view;
    }

}
