package com.garterex.toafrica.sortlistview;

/**
 * A view shown in the drop-down of an ExpandTabView; told when its drop-down opens and closes.
 */
public interface ViewBaseAction {

    /**
     * The drop-down holding this view is closing.
     */
    void hide();

    /**
     * The drop-down holding this view is opening.
     */
    void show();
}
