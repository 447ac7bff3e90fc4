/*
 * Binds the five payment-row views of a receivable ViewHolder and routes a debounced
 * confirm-button click to its onConfirm method. The confirm view is held in its own field so
 * unbind can remove its listener after clearing the holder's fields, and a second unbind throws.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderReceivableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupplierOrderReceivableAdapter.ViewHolder target;

  private View confirmView;

  public SupplierOrderReceivableAdapter$ViewHolder_ViewBinding(final SupplierOrderReceivableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvPaymentNo = Utils.findRequiredViewAsType(source, R.id.tv_payment_no, "field 'mTvPaymentNo'", TextView.class);
    target.mTvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tv_payment_date, "field 'mTvPaymentDate'", TextView.class);
    target.mTvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'mTvPaymentAmount'", TextView.class);
    target.mTvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.tv_payment_status, "field 'mTvPaymentStatus'", TextView.class);
    // The confirm view is both a field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderReceivableAdapter.ViewHolder target = this.target;
    // Makes unbind one-shot: the target is nulled before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPaymentNo = null;
    target.mTvPaymentDate = null;
    target.mTvPaymentAmount = null;
    target.mTvPaymentStatus = null;
    target.mTvConfirm = null;

    // Detaching the listener drops the anonymous listener's hold on the holder.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
