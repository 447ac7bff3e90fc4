/*
 * Stand-in for the DslAdapter library (com.angcyo.dsladapter, not served by Maven Central):
 * only the members this app calls.
 */
package com.angcyo.dsladapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * One row of a DslAdapter, shown with its layout; it can hold a sub list of rows shown below it
 * while the item is expanded ("group extend"), which makes a tree.
 */
public class DslAdapterItem {

    private int itemLayoutId;
    private boolean itemGroupExtend = false;
    private int itemBottomInsert = 0;
    private int itemDecorationColor = 0;
    private Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> thisAreItemsTheSame;
    private Function1<View, Unit> itemClick;
    private Function0<Unit> itemLoadSubList;
    private final List<DslAdapterItem> itemSubList = new ArrayList<>();
    /** The ancestors of this item, outermost first; empty for a top-level item. */
    private final List<DslAdapterItem> itemParentList = new ArrayList<>();
    private Object itemData;

    /** The adapter that shows this item, set when it is rendered. */
    DslAdapter itemDslAdapter;
    /** Set when the item must be bound again at the next refresh. */
    boolean itemChanging = false;

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public boolean getItemGroupExtend() {
        return itemGroupExtend;
    }

    /**
     * Expands or collapses the sub list. Expanding first runs the load-sub-list hook, then the
     * adapter refreshes.
     */
    public void setItemGroupExtend(boolean extend) {
        if (itemGroupExtend == extend) {
            return;
        }
        itemGroupExtend = extend;
        if (extend && itemLoadSubList != null) {
            itemLoadSubList.invoke();
        }
        updateItemDepend(new FilterParams());
    }

    public int getItemBottomInsert() {
        return itemBottomInsert;
    }

    /**
     * Space in pixels under the row, painted with the decoration colour.
     */
    public void setItemBottomInsert(int itemBottomInsert) {
        this.itemBottomInsert = itemBottomInsert;
    }

    public int getItemDecorationColor() {
        return itemDecorationColor;
    }

    public void setItemDecorationColor(int itemDecorationColor) {
        this.itemDecorationColor = itemDecorationColor;
    }

    public Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> getThisAreItemsTheSame() {
        return thisAreItemsTheSame;
    }

    /**
     * Decides whether a row of the old list (this item) and one of the new list are the same row,
     * for animating list changes: (oldItem, newItem, oldPosition, newPosition).
     */
    public void setThisAreItemsTheSame(Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> thisAreItemsTheSame) {
        this.thisAreItemsTheSame = thisAreItemsTheSame;
    }

    /**
     * Run when the row is tapped, unless onItemBind sets another row action.
     */
    public void setItemClick(Function1<View, Unit> itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Run each time the item is expanded, before its sub list is shown.
     */
    public void setItemLoadSubList(Function0<Unit> itemLoadSubList) {
        this.itemLoadSubList = itemLoadSubList;
    }

    public List<DslAdapterItem> getItemSubList() {
        return itemSubList;
    }

    public List<DslAdapterItem> getItemParentList() {
        return itemParentList;
    }

    public Object getItemData() {
        return itemData;
    }

    /**
     * Refreshes the adapter after this item or its sub list changed; the item is bound again.
     */
    public void updateItemDepend(FilterParams filterParams) {
        itemChanging = true;
        if (itemDslAdapter != null) {
            itemDslAdapter.updateItems(filterParams);
        }
    }

    /**
     * Fills the row's views. The default wires the row tap to the item click action.
     */
    public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem, List<?> payloads) {
        itemHolder.clickItem(itemClick);
    }
}
