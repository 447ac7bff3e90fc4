/*
 * Binds the order-detail screen's views to the activity's fields and routes taps on three of them
 * to the activity's handlers. The constructor looks up each view by id under a root view and
 * assigns it to a field of the target activity. For the receivables, delivery and back views it
 * also installs a debouncing click listener that calls the matching target method. unbind reverses
 * this: it nulls every field, detaches the three listeners and drops its own references. It may be
 * called only once per binding.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierUncompletedOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, and unbind uses that null to reject a
   * second call.
   */
  private SupplierUncompletedOrderDetailActivity target;

  /**
   * The receivables view is kept here, apart from the target's field, so unbind can still reach it
   * to remove its listener after the field has been nulled.
   */
  private View paymentReceivablesView;

  private View deliveryGoodView;

  private View backView;

  public SupplierUncompletedOrderDetailActivity_ViewBinding(
      SupplierUncompletedOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the window can be found. The
    // activity's content must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierUncompletedOrderDetailActivity_ViewBinding(
      final SupplierUncompletedOrderDetailActivity target, View source) {
    // Each required lookup throws if its id is missing from the hierarchy or the view has a
    // different type. The quoted description names the field or method that needed it, so the
    // error points at the right member.
    this.target = target;

    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mTvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_payment_status, "field 'mTvPaymentStatus'", TextView.class);
    target.mTvPaymentPaid = Utils.findRequiredViewAsType(source, R.id.tv_order_payment_amount_paid, "field 'mTvPaymentPaid'", TextView.class);
    target.mTvPaymentUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_order_payment_amount_unpaid, "field 'mTvPaymentUnpaid'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both of
    // them.
    View view = Utils.findRequiredView(source, R.id.tv_order_payment_receivables, "field 'mTvPaymentReceivable' and method 'onReceivePayment'");
    target.mTvPaymentReceivable = Utils.castView(view, R.id.tv_order_payment_receivables, "field 'mTvPaymentReceivable'", TextView.class);
    paymentReceivablesView = view;
    // The debouncing listener collapses rapid repeat taps, so onReceivePayment runs once per burst
    // of taps. The anonymous listener captures target, which keeps the activity reachable from the
    // view until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceivePayment();
      }
    });
    target.mTvDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_delivery_status, "field 'mTvDeliveryStatus'", TextView.class);
    target.mLlDeliveryStatusItems = Utils.findRequiredViewAsType(source, R.id.ll_order_delivery_status_items, "field 'mLlDeliveryStatusItems'", LinearLayout.class);
    // The local view variable is reused for each view that has a click handler, and each one is
    // saved to its own field before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.tv_order_delivery_goods, "field 'mTvDeliveryGood' and method 'onDeliveryGood'");
    target.mTvDeliveryGood = Utils.castView(view, R.id.tv_order_delivery_goods, "field 'mTvDeliveryGood'", TextView.class);
    deliveryGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryGood();
      }
    });
    target.mLlProducts = Utils.findRequiredViewAsType(source, R.id.ll_order_product_items_container, "field 'mLlProducts'", LinearLayout.class);
    target.mTvLogisticsFee = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_fee, "field 'mTvLogisticsFee'", TextView.class);
    target.mTvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_good_price, "field 'mTvGoodPrice'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvConfigneeNameText = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name_text, "field 'mTvConfigneeNameText'", TextView.class);
    target.mTvConfigneeName = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'mTvConfigneeName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address_2, "field 'mTvAddress2'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvReceivingWay = Utils.findRequiredViewAsType(source, R.id.tv_receiving_way, "field 'mTvReceivingWay'", TextView.class);
    target.mTvTelPhone = Utils.findRequiredViewAsType(source, R.id.tv_tel_number, "field 'mTvTelPhone'", TextView.class);
    target.mTvInitPayment = Utils.findRequiredViewAsType(source, R.id.tv_init_payment, "field 'mTvInitPayment'", TextView.class);
    target.mTvPaymentWay = Utils.findRequiredViewAsType(source, R.id.tv_payment_way, "field 'mTvPaymentWay'", TextView.class);
    target.mTvLogiscitcDeliveryWay = Utils.findRequiredViewAsType(source, R.id.tv_logistics_delivery_way, "field 'mTvLogiscitcDeliveryWay'", TextView.class);
    target.mTvLogiscitcSendDate = Utils.findRequiredViewAsType(source, R.id.tv_logistics_send_date, "field 'mTvLogiscitcSendDate'", TextView.class);
    target.mTvLogiscitcInterServicer = Utils.findRequiredViewAsType(source, R.id.tv_logistics_international_servicer, "field 'mTvLogiscitcInterServicer'", TextView.class);
    target.mTvLogiscitcInterTransportType = Utils.findRequiredViewAsType(source, R.id.tv_logistics_international_transport_type, "field 'mTvLogiscitcInterTransportType'", TextView.class);
    target.mTvLogiscitcInterVoyage = Utils.findRequiredViewAsType(source, R.id.tv_logistics_international_voyage, "field 'mTvLogiscitcInterVoyage'", TextView.class);
    target.mTvLogiscitcInterFreightCharge = Utils.findRequiredViewAsType(source, R.id.tv_logistics_international_freight_charge, "field 'mTvLogiscitcInterFreightCharge'", TextView.class);
    target.mTvLogiscitcDomesServicer = Utils.findRequiredViewAsType(source, R.id.tv_logistics_domestic_servicer, "field 'mTvLogiscitcDomesServicer'", TextView.class);
    target.mTvLogiscitcDomesTransportType = Utils.findRequiredViewAsType(source, R.id.tv_logistics_domestic_transport_type, "field 'mTvLogiscitcDomesTransportType'", TextView.class);
    target.mTvLogiscitcDomesVoyage = Utils.findRequiredViewAsType(source, R.id.tv_logistics_domestic_voyage, "field 'mTvLogiscitcDomesVoyage'", TextView.class);
    target.mTvLogiscitcDomesFreightCharge = Utils.findRequiredViewAsType(source, R.id.tv_logistics_domestic_freight_charge, "field 'mTvLogiscitcDomesFreightCharge'", TextView.class);
    target.mTvLogiscitcDeliveryTradeTerms = Utils.findRequiredViewAsType(source, R.id.tv_logistics_delivery_trade_terms, "field 'mTvLogiscitcDeliveryTradeTerms'", TextView.class);
    target.mTvLogiscitcDeliveryDate = Utils.findRequiredViewAsType(source, R.id.tv_logistics_delivery_deliver_date, "field 'mTvLogiscitcDeliveryDate'", TextView.class);
    // The back icon is bound only for its click, so it gets no field on the target; backView is
    // the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierUncompletedOrderDetailActivity target = this.target;
    // Because this.target is cleared on the next line, a second unbind reaches this check and
    // throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views once it is finished. Any use of them
    // after unbind will throw a NullPointerException.
    target.mTvTitleName = null;
    target.mTvOrderNo = null;
    target.mTvOrderDate = null;
    target.mTvPaymentStatus = null;
    target.mTvPaymentPaid = null;
    target.mTvPaymentUnpaid = null;
    target.mTvPaymentReceivable = null;
    target.mTvDeliveryStatus = null;
    target.mLlDeliveryStatusItems = null;
    target.mTvDeliveryGood = null;
    target.mLlProducts = null;
    target.mTvLogisticsFee = null;
    target.mTvGoodPrice = null;
    target.mTvTotalPrice = null;
    target.mTvConfigneeNameText = null;
    target.mTvConfigneeName = null;
    target.mTvAddress = null;
    target.mTvAddress2 = null;
    target.mTvCountry = null;
    target.mTvCity = null;
    target.mTvReceivingWay = null;
    target.mTvTelPhone = null;
    target.mTvInitPayment = null;
    target.mTvPaymentWay = null;
    target.mTvLogiscitcDeliveryWay = null;
    target.mTvLogiscitcSendDate = null;
    target.mTvLogiscitcInterServicer = null;
    target.mTvLogiscitcInterTransportType = null;
    target.mTvLogiscitcInterVoyage = null;
    target.mTvLogiscitcInterFreightCharge = null;
    target.mTvLogiscitcDomesServicer = null;
    target.mTvLogiscitcDomesTransportType = null;
    target.mTvLogiscitcDomesVoyage = null;
    target.mTvLogiscitcDomesFreightCharge = null;
    target.mTvLogiscitcDeliveryTradeTerms = null;
    target.mTvLogiscitcDeliveryDate = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // captured target. Without this, a view that outlives the activity would keep it alive.
    paymentReceivablesView.setOnClickListener(null);
    paymentReceivablesView = null;
    deliveryGoodView.setOnClickListener(null);
    deliveryGoodView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
