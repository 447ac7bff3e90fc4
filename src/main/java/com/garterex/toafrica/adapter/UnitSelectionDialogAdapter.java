/*
 * Lists unit strings, each row with a radio button and a label, for choosing one unit. The chosen
 * index lives in this adapter; it starts from the constructor value and changes when a row's radio
 * button is tapped. After that change, the subclass's onItemClicked runs with the position and the
 * tapped view.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public abstract class UnitSelectionDialogAdapter extends MyBaseAdapter {

    /**
     * Index of the checked row; rows are compared against it on each bind.
     */
    private int selectedPostion;

    public UnitSelectionDialogAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int selectedPostion) {
        super(layoutInflater, listData);
        this.selectedPostion = selectedPostion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.unit_select_dialog_item, null, false);
            holder.rb_selected = (RadioButton) convertView.findViewById(R.id.rb_unit_selected);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit_content);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Elements of listData must be Strings, or this cast throws.
        String unit = (String) listData.get(position);
        holder.tv_unit.setText(unit);
        // Set on every bind so a recycled row does not keep the checked state of the row it showed
        // before.
        holder.rb_selected.setChecked(selectedPostion == position);
        holder.rb_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback, so onItemClicked can already read the new value
                // through getSelectedPostion; the other rows' buttons change only when the list is
                // redrawn.
                selectedPostion = position;
                onItemClicked(position, v);
            }
        });

        return convertView;
    }

    private class ItemHolder {
        RadioButton rb_selected;
        TextView tv_unit;
    }

    /**
     * Subclasses decide what a tap does, for example closing the dialog or redrawing the list.
     */
    public abstract void onItemClicked(int position, View v);

    public int getSelectedPostion() {
        return selectedPostion;
    }

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

}
