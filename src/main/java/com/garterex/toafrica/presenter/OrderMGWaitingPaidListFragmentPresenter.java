/*
 * Waiting-for-payment list presenter that reuses the common list loader with its view type fixed
 * to IOrderMGWaitingPaidListFragmentView, so the inherited view field has that type.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.view.IOrderMGWaitingPaidListFragmentView;

/**
 * 指定泛型
 */
public class OrderMGWaitingPaidListFragmentPresenter extends OrderMGCommonListFragmentPresenter<IOrderMGWaitingPaidListFragmentView> {

    public OrderMGWaitingPaidListFragmentPresenter(IOrderMGWaitingPaidListFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

}
