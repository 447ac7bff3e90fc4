/*
 * Connects the payment edit activity to its layout. It looks up the title, the initial payment
 * field and the method container and stores them in the activity's fields. It also wires the back
 * and save views to onBack and onSave through debouncing click listeners. unbind reverses all of
 * this and may be called only once.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderPaymentEditPageActivity_ViewBinding implements Unbinder {
  private SupplierOrderPaymentEditPageActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view2131297423;

  private View view2131298798;

  public SupplierOrderPaymentEditPageActivity_ViewBinding(
      SupplierOrderPaymentEditPageActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderPaymentEditPageActivity_ViewBinding(
      final SupplierOrderPaymentEditPageActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mEtInitPayment = Utils.findRequiredViewAsType(source, R.id.et_init_payment, "field 'mEtInitPayment'", EditText.class);
    target.mLlPaymentMethods = Utils.findRequiredViewAsType(source, R.id.ll_payment_container, "field 'mLlPaymentMethods'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    view2131297423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_edit_save, "method 'onSave'");
    view2131298798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderPaymentEditPageActivity target = this.target;
    // A second call fails here, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleName = null;
    target.mEtInitPayment = null;
    target.mLlPaymentMethods = null;

    view2131297423.setOnClickListener(null);
    view2131297423 = null;
    view2131298798.setOnClickListener(null);
    view2131298798 = null;
  }
}
