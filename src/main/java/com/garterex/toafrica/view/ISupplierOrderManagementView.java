/*
 * Fragment view contract for a supplier order list that also implements the adapter's option-click
 * listener. It receives list results and count updates, and handles pull-down refresh and pull-up
 * loading with a completion call. It also reports cancel outcomes and shows an option popup for a
 * given View.
 */
package com.garterex.toafrica.view;

import android.view.View;

import com.garterex.toafrica.adapter.SupplierOrderListAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;

import java.io.IOException;

public interface ISupplierOrderManagementView extends IFragmentView, SupplierOrderListAdapter.OrderOptionClickedListener{

    /**
     * Tab indices from 0 to 3; on-sale is 0 even though it is declared last.
     */
    int FRAGMENT_FRAGMEN_WAIT_APPROVAL = 1;
    int FRAGMENT_FRAGMEN_OFF_SHELF = 2;
    int FRAGMENT_FRAGMEN_NOT_PASS = 3;
    int FRAGMENT__FRAGMEN_ON_SALE = 0;

    /**
     * The two request codes differ by one, so results from the two detail launches can be told
     * apart.
     */
    int REQUEST_CODE_FOR_DETAIL = 12345;
    int REQUEST_CODE_FOR_DETAIL_2 = 12346;

    int RESULT_CODE_OPERATION_CONFIRM = 1;
    int RESULT_CODE_OPERATION_CANCEL = 2;
    int RESULT_CODE_OPERATION_DEFAULT = 3;



    /**
     * These reuse the values 1 and 2 of the confirm and cancel codes above, so a receiver cannot
     * tell the two sets apart by value alone.
     */
    int RESULT_CODE_OPERATION_RECEIVE=1;
    int RESULT_CODE_OPERATION_DELIVERY=2;

    /**
     * A second set of codes from 0 to 3 that overlaps the tab index values numerically.
     */
    int FRAGMENT_TYPE_PENDING=0;
    int FRAGMENT_TYPE_UNCOMPLETED=1;
    int FRAGMENT_TYPE_COMPLETED=2;
    int FRAGMENT_TYPE_CANCELED=3;
    void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean result);

    void onFailUpdateSupplierOrderList(String error, IOException e);

    void onPullDownToRefreshData();

    void onPullUpToLoadData();

    void onRefreshCompleted();

    void obtainUpdateData();

    void onUpdateCount(SupplierOrderListResultBean result);

    void onFailToCancelOrder();

    void onCancelOrderCompleted();



    void showOptionPopupwindow(View view);
}
