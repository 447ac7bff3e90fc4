/*
 * Wires the delivery layout into its activity in one pass: the constructor finds each annotated
 * view by id, writes it into the activity's field, then attaches a debounced listener to each
 * clickable view that calls the activity's matching handler. The clickable views are kept so
 * unbind can detach them later. unbind undoes all of this and may run only once per binding. After
 * unbind every view field on the activity is null, so nothing may read those fields once the
 * binding has been cleared.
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

/**
 * Binds the delivery screen's views and its four click handlers (back, generate invoice, send date,
 * change logistics) into the activity, as its @BindView and @OnClick annotations say. Every id must be in
 * supplier_uncompleted_order_delivery_activity, or construction fails.
 */
public class SupplierUncompletedOrderDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private SupplierUncompletedOrderDeliveryActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields below
   * exist for the same reason.
   */
  private View backView;

  private View generateView;

  private View sendDateView;

  private View logisticsEditView;

  /**
   * Searches the whole window's decor view for every id, not a single sub-tree, so any view in the
   * content layout can be found.
   */
  public SupplierUncompletedOrderDeliveryActivity_ViewBinding(SupplierUncompletedOrderDeliveryActivity target) {
    // The content view must be set before binding, as the activity does in initView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; each lookup throws if the id is absent or the view
   * is not of the named class, and the quoted field or method text is put into that error message.
   */
  public SupplierUncompletedOrderDeliveryActivity_ViewBinding(final SupplierUncompletedOrderDeliveryActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view below; only its latest value matters, since the listener and
    // the kept field take their own references.
    View view;
    // Fields are assigned in this order, so if a later lookup throws, the fields already assigned
    // stay set on the activity.
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
    target.mLlDeliveryProducts = Utils.findRequiredViewAsType(source, R.id.ll_order_delivery_product_items_container, "field 'mLlDeliveryProducts'", LinearLayout.class);
    target.mEtDeliveryLogistics = Utils.findRequiredViewAsType(source, R.id.et_logistics_fee, "field 'mEtDeliveryLogistics'", EditText.class);
    target.mTvDeliverSendDate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_send_date, "field 'mTvDeliverSendDate'", TextView.class);
    target.mEtExpectedDeliverSendTime = Utils.findRequiredViewAsType(source, R.id.et_delivery_expected_send_time, "field 'mEtExpectedDeliverSendTime'", EditText.class);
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
    target.mTvLogisticsPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_text, "field 'mTvLogisticsPhoneNumberText'", TextView.class);
    target.mTvLogisticsPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvLogisticsPhoneNumber'", TextView.class);
    target.mTvLogisticsAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvLogisticsAddress'", TextView.class);
    target.mTvLogisticsAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address_2, "field 'mTvLogisticsAddress2'", TextView.class);
    target.mTvLogisticsAddressCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvLogisticsAddressCity'", TextView.class);
    target.mTvLogisticsAddressCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvLogisticsAddressCountry'", TextView.class);
    // Click targets are looked up without a type because only setOnClickListener is needed on
    // them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that follow the first until the main thread has
    // handled it, so a fast double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor parameter, not the field, so this listener keeps the
        // activity reachable until unbind removes it.
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generate, "method 'onGenerateInvoice'");
    generateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateInvoice();
      }
    });
    // The whole date row is the click target, not just the date text inside it.
    view = Utils.findRequiredView(source, R.id.rl_delivery_expected_send_date, "method 'onSelectExpectedShippingDate'");
    sendDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectExpectedShippingDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logistics_edit, "method 'onEditLogistics'");
    logisticsEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditLogistics();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierUncompletedOrderDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any further unbind call fails the check above.
    this.target = null;

    // Each view field on the activity is set to null in the same order it was bound.
    target.mTvTitleName = null;
    target.mTvOrderNo = null;
    target.mTvOrderDate = null;
    target.mLlDeliveryProducts = null;
    target.mEtDeliveryLogistics = null;
    target.mTvDeliverSendDate = null;
    target.mEtExpectedDeliverSendTime = null;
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
    target.mTvLogisticsPhoneNumberText = null;
    target.mTvLogisticsPhoneNumber = null;
    target.mTvLogisticsAddress = null;
    target.mTvLogisticsAddress2 = null;
    target.mTvLogisticsAddressCity = null;
    target.mTvLogisticsAddressCountry = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep the activity reachable through it.
    backView.setOnClickListener(null);
    backView = null;
    generateView.setOnClickListener(null);
    generateView = null;
    sendDateView.setOnClickListener(null);
    sendDateView = null;
    logisticsEditView.setOnClickListener(null);
    logisticsEditView = null;
  }
}
