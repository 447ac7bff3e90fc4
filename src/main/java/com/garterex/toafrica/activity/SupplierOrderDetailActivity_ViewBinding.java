/*
 * Attaches an order-detail screen's layout to its activity. Twenty-nine views are found by id and
 * assigned to the activity's fields, and eight clickable views get listeners that forward to the
 * activity's edit, chat, mail, confirm and cancel methods. Lookups run in order, and the first
 * missing or mistyped id aborts the constructor with an exception, leaving the fields bound before
 * it already set. The binding holds the activity until unbind, which clears those same fields,
 * removes each listener and refuses a second call.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it has already
   * run.
   */
  private SupplierOrderDetailActivity target;
  /**
   * The eight clickable views are kept only in this binding, not on the activity, so that unbind
   * can reach them to clear their listeners.
   */
  private View productEditView;
  private View logisticsEditView;
  private View deliveryEditView;
  private View paymentEditView;
  private View chatView;
  private View mailView;
  private View confirmView;
  private View cancelView;

  public SupplierOrderDetailActivity_ViewBinding(SupplierOrderDetailActivity target) {
    // Delegates with the window's decor view as the root, so the activity's content must already
    // be set or the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderDetailActivity_ViewBinding(final SupplierOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each call searches source for the id, checks that the view is of the given class and throws
    // with the quoted field name if either check fails. A layout lacking tv_order_no, for example,
    // stops binding at the next line, with only mTvTitleName assigned.
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvOrderLogisticsFee = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_fee, "field 'mTvOrderLogisticsFee'", TextView.class);
    target.mTvOrderGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_good_price, "field 'mTvOrderGoodPrice'", TextView.class);
    target.mTvOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_total_price, "field 'mTvOrderTotalPrice'", TextView.class);
    target.mLlOrderProductItems = Utils.findRequiredViewAsType(source, R.id.ll_order_product_items_container, "field 'mLlOrderProductItems'", LinearLayout.class);
    target.mTvLogisticsTypeTransport = Utils.findRequiredViewAsType(source, R.id.tv_type_transport, "field 'mTvLogisticsTypeTransport'", TextView.class);
    target.mTvLogisticsDeparture = Utils.findRequiredViewAsType(source, R.id.tv_departure, "field 'mTvLogisticsDeparture'", TextView.class);
    target.mTvLogisticsDestinationPort = Utils.findRequiredViewAsType(source, R.id.tv_destination_port, "field 'mTvLogisticsDestinationPort'", TextView.class);
    target.mTvLogisticsCarrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'mTvLogisticsCarrier'", TextView.class);
    target.mTvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvLogisticsCompany'", TextView.class);
    target.mTvLogisticsShippingDate = Utils.findRequiredViewAsType(source, R.id.tv_shipping_date, "field 'mTvLogisticsShippingDate'", TextView.class);
    target.mTvLogisticsFreight_charge = Utils.findRequiredViewAsType(source, R.id.tv_freight_charge, "field 'mTvLogisticsFreight_charge'", TextView.class);
    target.mTvLogisticsPickupWays = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_ways, "field 'mTvLogisticsPickupWays'", TextView.class);
    target.mTvLogisticsPickupNameText = Utils.findRequiredViewAsType(source, R.id.tv_pickup_name_text, "field 'mTvLogisticsPickupNameText'", TextView.class);
    target.mTvLogisticsPickupName = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_name, "field 'mTvLogisticsPickupName'", TextView.class);
    target.mTvLogisticsAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvLogisticsAddress'", TextView.class);
    target.mTvLogisticsAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address_2, "field 'mTvLogisticsAddress2'", TextView.class);
    target.mTvLogisticsAddressCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvLogisticsAddressCountry'", TextView.class);
    target.mTvLogisticsAddressCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvLogisticsAddressCity'", TextView.class);
    target.mTvLogisticsPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_text, "field 'mTvLogisticsPhoneNumberText'", TextView.class);
    target.mTvLogisticsPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvLogisticsPhoneNumber'", TextView.class);
    target.mTvDeliveryTradeTerm = Utils.findRequiredViewAsType(source, R.id.tv_trade_term, "field 'mTvDeliveryTradeTerm'", TextView.class);
    target.mTvDeliveryShippingDate = Utils.findRequiredViewAsType(source, R.id.tv_exact_shipping_date, "field 'mTvDeliveryShippingDate'", TextView.class);
    target.mTvDeliveryTakeDays = Utils.findRequiredViewAsType(source, R.id.tv_taken_days, "field 'mTvDeliveryTakeDays'", TextView.class);
    target.mTvPaymentInitPayment = Utils.findRequiredViewAsType(source, R.id.tv_init_payment, "field 'mTvPaymentInitPayment'", TextView.class);
    target.mTvPaymentWay = Utils.findRequiredViewAsType(source, R.id.tv_payment_way, "field 'mTvPaymentWay'", TextView.class);
    // A click-only view: findRequiredView alone is enough because no field receives it, and the
    // description names only the handler method.
    view = Utils.findRequiredView(source, R.id.iv_order_product_edit, "method 'onEditProduct'");
    productEditView = view;
    // Butterknife's debouncing listener drops clicks that arrive before the main thread has
    // finished the current one, across all such listeners, so rapid taps on two of these icons do
    // not both fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_logistics_edit, "method 'onEditLogistics'");
    logisticsEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditLogistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_delivery_edit, "method 'onEditDelivery'");
    deliveryEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_payment_edit, "method 'onEditPayment'");
    paymentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditPayment();
      }
    });
    // Chat, mail, confirm and cancel follow the same pattern as the edit icons. Each listener
    // captures the final target parameter, not the field, so it still reaches the activity after
    // this.target is nulled, until unbind removes it.
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'toChat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mail, "method 'toMail'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'toConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'toCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws; the local copy keeps the activity
    // reachable for the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of the bound fields by the activity raises a
    // NullPointerException instead of touching views from the old layout.
    target.mTvTitleName = null;
    target.mTvOrderNo = null;
    target.mTvOrderDate = null;
    target.mTvOrderStatus = null;
    target.mTvOrderLogisticsFee = null;
    target.mTvOrderGoodPrice = null;
    target.mTvOrderTotalPrice = null;
    target.mLlOrderProductItems = null;
    target.mTvLogisticsTypeTransport = null;
    target.mTvLogisticsDeparture = null;
    target.mTvLogisticsDestinationPort = null;
    target.mTvLogisticsCarrier = null;
    target.mTvLogisticsCompany = null;
    target.mTvLogisticsShippingDate = null;
    target.mTvLogisticsFreight_charge = null;
    target.mTvLogisticsPickupWays = null;
    target.mTvLogisticsPickupNameText = null;
    target.mTvLogisticsPickupName = null;
    target.mTvLogisticsAddress = null;
    target.mTvLogisticsAddress2 = null;
    target.mTvLogisticsAddressCountry = null;
    target.mTvLogisticsAddressCity = null;
    target.mTvLogisticsPhoneNumberText = null;
    target.mTvLogisticsPhoneNumber = null;
    target.mTvDeliveryTradeTerm = null;
    target.mTvDeliveryShippingDate = null;
    target.mTvDeliveryTakeDays = null;
    target.mTvPaymentInitPayment = null;
    target.mTvPaymentWay = null;

    // Each listener is removed before its view reference is cleared, because the listener would
    // otherwise keep the activity reachable through its captured target.
    productEditView.setOnClickListener(null);
    productEditView = null;
    logisticsEditView.setOnClickListener(null);
    logisticsEditView = null;
    deliveryEditView.setOnClickListener(null);
    deliveryEditView = null;
    paymentEditView.setOnClickListener(null);
    paymentEditView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
