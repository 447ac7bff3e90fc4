/*
 * Stand-in for the DslAdapter library (com.angcyo.dsladapter, not served by Maven Central):
 * only the members this app calls.
 */
package com.angcyo.dsladapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * View holder of a DslAdapterItem row, with cached view look-ups.
 */
public class DslViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public DslViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The row's view with that id, or null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V v(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * Runs the action when the whole row is tapped (replacing an earlier row action).
     */
    public void clickItem(final Function1<View, Unit> action) {
        itemView.setOnClickListener(action == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.invoke(v);
            }
        });
    }
}
