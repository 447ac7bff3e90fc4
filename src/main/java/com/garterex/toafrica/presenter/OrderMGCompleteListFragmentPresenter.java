/*
 * Complete-orders list presenter that reuses the common list loader unchanged and is declared with
 * the raw superclass type.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

public class OrderMGCompleteListFragmentPresenter extends OrderMGCommonListFragmentPresenter {
    public OrderMGCompleteListFragmentPresenter(IOrderMGCommonFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

}
