/*
 * Fragment view contract for editing an order's products; it also takes the edit list adapter's
 * update-option callbacks directly.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.SupplierEditProductListAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierOrderProductEditView extends IFragmentView, SupplierEditProductListAdapter.OnUpdateOptionListener {

    void initProductsEditInfo();

    void onSave();

    void onBack();
}
