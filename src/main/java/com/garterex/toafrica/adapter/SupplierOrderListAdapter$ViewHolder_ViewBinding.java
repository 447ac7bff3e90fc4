/*
 * Attaches a ViewHolder's order-row views and its three option-button click handlers, and detaches
 * them again. The constructor fills the text fields and the item container by id, and keeps each
 * option button in its own field so unbind can later remove the listener. Clicks reach the
 * holder's onOption methods through debounced listeners that drop rapid repeat clicks. unbind
 * clears the holder's fields first, then the listeners, and refuses a second call.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupplierOrderListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from this view, because the holder's own
   * field is nulled before that happens.
   */
  private View option1View;

  private View option2View;

  private View option3View;

  public SupplierOrderListAdapter$ViewHolder_ViewBinding(final SupplierOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderCode'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mTvOrderGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_good_price, "field 'mTvOrderGoodPrice'", TextView.class);
    target.mTvOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_total_price, "field 'mTvOrderTotalPrice'", TextView.class);
    target.mTvPendingPayment = Utils.findRequiredViewAsType(source, R.id.tv_pending_payment, "field 'mTvPendingPayment'", TextView.class);
    target.mTvPendingDelivery = Utils.findRequiredViewAsType(source, R.id.tv_pending_delivery, "field 'mTvPendingDelivery'", TextView.class);
    target.mTvLogisticsFee = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_fee, "field 'mTvLogisticsFee'", TextView.class);
    // Found as a plain View first because the same view serves both as a field and as a click
    // source; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_option_1, "field 'mTvOption1' and method 'onOption1'");
    target.mTvOption1 = Utils.castView(view, R.id.tv_option_1, "field 'mTvOption1'", TextView.class);
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_2, "field 'mTvOption2' and method 'onOption2'");
    target.mTvOption2 = Utils.castView(view, R.id.tv_option_2, "field 'mTvOption2'", TextView.class);
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_3, "field 'mTvOption3' and method 'onOption3'");
    target.mTvOption3 = Utils.castView(view, R.id.tv_option_3, "field 'mTvOption3'", TextView.class);
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two, onOption3 takes the clicked view, so the click argument is cast to
        // TextView and passed through.
        target.onOption3(Utils.castParam(p0, "doClick", 0, "onOption3", 0, TextView.class));
      }
    });
    target.mLlOrderItems = Utils.findRequiredViewAsType(source, R.id.ll_order_items_container, "field 'mLlOrderItems'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SupplierOrderListAdapter.ViewHolder target = this.target;
    // Guards against a double unbind; the target reference is dropped before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderCode = null;
    target.mTvOrderDate = null;
    target.mTvOrderGoodPrice = null;
    target.mTvOrderTotalPrice = null;
    target.mTvPendingPayment = null;
    target.mTvPendingDelivery = null;
    target.mTvLogisticsFee = null;
    target.mTvOption1 = null;
    target.mTvOption2 = null;
    target.mTvOption3 = null;
    target.mLlOrderItems = null;

    // Removing the listeners breaks the link from the views back to the holder, which each
    // anonymous listener captures.
    option1View.setOnClickListener(null);
    option1View = null;
    option2View.setOnClickListener(null);
    option2View = null;
    option3View.setOnClickListener(null);
    option3View = null;
  }
}
