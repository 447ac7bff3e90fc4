/*
 * Shows a list whose items are ready-made LinearLayout views, each with a delete icon and a
 * support switch. getView returns the stored layout itself and ignores convertView. Adding or
 * deleting an item refreshes the list and then calls the ILVHeightProductRelease callback to
 * update the height. A weak set records which layouts have been bound before.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.SwitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ProductReleaseListAdapter extends MyBaseAdapter {
    private ILVHeightProductRelease iLVHeightProductRelease;
    /**
     * Weak keys let a layout be collected once it has left the list, without having to remove it
     * from this set.
     */
    private final Set<LinearLayout> initializedLayouts =
            Collections.newSetFromMap(new WeakHashMap<LinearLayout, Boolean>());

    public ProductReleaseListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    public ProductReleaseListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData,ILVHeightProductRelease iLVH) {
        super(layoutInflater, listData);
        this.iLVHeightProductRelease = iLVH;
    }

    @Override
    public void deleteItem(int position) {
        // Removes by index, since position is an int.
        listData.remove(position);
        notifyDataSetChanged();
        iLVHeightProductRelease.updateHeight();
    }
    public void appendItem(LinearLayout llModel){
        ((ArrayList<LinearLayout>)listData).add(llModel);
        notifyDataSetChanged();
        iLVHeightProductRelease.updateHeight();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LinearLayout layout = (LinearLayout) listData.get(position);
        final ImageView iv = (ImageView)layout.findViewById(R.id.iv_product_release_del);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind; each delete calls notifyDataSetChanged,
                // which rebinds the rows and gives their listeners their new positions.
                deleteItem(position);
            }
        });
        SwitchView svSupport = (SwitchView) layout.findViewById(R.id.sv_pr_listitem_support);
        // The first bind of a layout switches support on; later binds keep its setting.
        if (initializedLayouts.add(layout)) {
            svSupport.setSwitchStatus(true);
        }
        return layout;
    }
    public interface ILVHeightProductRelease{
        void updateHeight();
    }
}
