/*
 * Connects the delivery edit screen to its layout. The constructor finds each required view by id,
 * stores it in the screen's fields, and attaches debounced click listeners that call
 * onSelectTradeTerm, onSelectExpectedShippingDate, onBack and onSave. The clickable views are also
 * kept here so unbind can remove their listeners and null the screen's fields; a second unbind
 * throws.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderDeliveryEditPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private SupplierOrderDeliveryEditPageActivity target;

  /**
   * The clicked views are held only so unbind can detach their listeners.
   */
  private View viewTradeTerms;

  private View viewExactShippingDatePick;

  private View viewBack;

  private View viewSave;

  public SupplierOrderDeliveryEditPageActivity_ViewBinding(SupplierOrderDeliveryEditPageActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderDeliveryEditPageActivity_ViewBinding(final SupplierOrderDeliveryEditPageActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id fails with the given description, so the layout and these ids must change
    // together.
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_trade_terms, "field 'mTvTradeTerms' and method 'onSelectTradeTerm'");
    target.mTvTradeTerms = Utils.castView(view, R.id.tv_trade_terms, "field 'mTvTradeTerms'", TextView.class);
    viewTradeTerms = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTradeTerm();
      }
    });
    target.mRgExpectedShippingDate = Utils.findRequiredViewAsType(source, R.id.rg_expected_shipping_date, "field 'mRgExpectedShippingDate'", RadioGroup.class);
    target.mRbExpectedDate = Utils.findRequiredViewAsType(source, R.id.rb_exact_shipping_date, "field 'mRbExpectedDate'", RadioButton.class);
    target.mRbDayAfterPayment = Utils.findRequiredViewAsType(source, R.id.rb_after_payment, "field 'mRbDayAfterPayment'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_exact_shipping_date_pick, "field 'mTvExactShippingDate' and method 'onSelectExpectedShippingDate'");
    target.mTvExactShippingDate = Utils.castView(view, R.id.tv_exact_shipping_date_pick, "field 'mTvExactShippingDate'", TextView.class);
    viewExactShippingDatePick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectExpectedShippingDate();
      }
    });
    target.mEtExactDayAfterPayment = Utils.findRequiredViewAsType(source, R.id.et_day_after_payment, "field 'mEtExactDayAfterPayment'", EditText.class);
    // The back and save views are not stored on the activity; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_edit_save, "method 'onSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderDeliveryEditPageActivity target = this.target;
    // target is cleared first, so a second call fails here instead of touching the already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleName = null;
    target.mTvTradeTerms = null;
    target.mRgExpectedShippingDate = null;
    target.mRbExpectedDate = null;
    target.mRbDayAfterPayment = null;
    target.mTvExactShippingDate = null;
    target.mEtExactDayAfterPayment = null;

    // Removing the listeners drops their references to the activity.
    viewTradeTerms.setOnClickListener(null);
    viewTradeTerms = null;
    viewExactShippingDatePick.setOnClickListener(null);
    viewExactShippingDatePick = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
