/*
 * Connects an invoice screen's layout to its activity. Each required view is looked up by id and
 * stored in a field of the activity, and two views get click listeners that call the activity's
 * downloadQrImage and onBack. The constructor must run after the activity's content is in place,
 * because every lookup fails when its id is absent. unbind later nulls the same fields and
 * detaches both listeners, and it may run only once per binding.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderDeliveryInvoiceActivity_ViewBinding implements Unbinder {
  private SupplierOrderDeliveryInvoiceActivity target;
  /**
   * The clickable views are held here so unbind can reach them to remove their listeners; the back
   * view is stored nowhere else.
   */
  private View downloadView;
  private View backView;

  public SupplierOrderDeliveryInvoiceActivity_ViewBinding(
      SupplierOrderDeliveryInvoiceActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderDeliveryInvoiceActivity_ViewBinding(
      final SupplierOrderDeliveryInvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_invoice_Consignee, "field 'mTvConsignee'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_invoice_address, "field 'mTvAddress'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_invoice_country, "field 'mTvCountry'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_invoice_city, "field 'mTvCity'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_invoice_Phone, "field 'mTvPhone'", TextView.class);
    target.mTvSendNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_send_no, "field 'mTvSendNo'", TextView.class);
    target.mTvSendDate = Utils.findRequiredViewAsType(source, R.id.tv_invoice_send_date, "field 'mTvSendDate'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_invoice_qr_code, "field 'mIvQrCode'", ImageView.class);
    // The view is found untyped first because it serves as both a field and a click target;
    // castView then checks that it is a TextView, and the description string names both uses in
    // any failure message.
    view = Utils.findRequiredView(source, R.id.tv_invoice_download, "field 'mTvDownload' and method 'downloadQrImage'");
    target.mTvDownload = Utils.castView(view, R.id.tv_invoice_download, "field 'mTvDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.downloadQrImage();
      }
    });
    target.mLlProducts = Utils.findRequiredViewAsType(source, R.id.ll_invoice_products, "field 'mLlProducts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderDeliveryInvoiceActivity target = this.target;
    // Copying target into a local and nulling the field first makes a second unbind throw here
    // instead of working on already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleName = null;
    target.mTvConsignee = null;
    target.mTvAddress = null;
    target.mTvCountry = null;
    target.mTvCity = null;
    target.mTvPhone = null;
    target.mTvSendNo = null;
    target.mTvSendDate = null;
    target.mIvQrCode = null;
    target.mTvDownload = null;
    target.mLlProducts = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so these views
    // no longer reference it.
    downloadView.setOnClickListener(null);
    downloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
