/*
 * Wires the pickup-selection activity's fields to views found under a root view and routes four
 * clicks to its handler methods; unbind undoes all of it. The constructor looks up each required
 * view by id, checks its type and stores it in a target field. For the four clickable views it
 * also keeps the View privately, so unbind can detach the listener even where the activity has no
 * field for it. Construct once and unbind once; a second unbind throws IllegalStateException.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderLogisticPickupSelectionPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SupplierOrderLogisticPickupSelectionPageActivity target;

  /**
   * Only these four clickable views are held here; the save and back views have no field on the
   * activity, so this is the only reference unbind has to them.
   */
  private View rlOsAddressInfoView;
  private View rlOsAddressInfoSubView;
  private View tvSupplierLogisticsPickupSaveView;
  private View ivTitleBackView;

  public SupplierOrderLogisticPickupSelectionPageActivity_ViewBinding(
      SupplierOrderLogisticPickupSelectionPageActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderLogisticPickupSelectionPageActivity_ViewBinding(
      final SupplierOrderLogisticPickupSelectionPageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // description names the field in the error message.
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.rl_sls = Utils.findRequiredViewAsType(source, R.id.rl_sls, "field 'rl_sls'", RelativeLayout.class);
    target.sls_ = Utils.findRequiredViewAsType(source, R.id.sls_, "field 'sls_'", TextView.class);
    target.tv_os_address_ = Utils.findRequiredViewAsType(source, R.id.tv_os_address_, "field 'tv_os_address_'", TextView.class);
    target.tv_os_country_ = Utils.findRequiredViewAsType(source, R.id.tv_os_country_, "field 'tv_os_country_'", TextView.class);
    target.tv_os_phone_ = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_, "field 'tv_os_phone_'", TextView.class);
    target.tv_os_name = Utils.findRequiredViewAsType(source, R.id.tv_os_name, "field 'tv_os_name'", TextView.class);
    target.tv_os_phone = Utils.findRequiredViewAsType(source, R.id.tv_os_phone, "field 'tv_os_phone'", TextView.class);
    target.tv_os_address = Utils.findRequiredViewAsType(source, R.id.tv_os_address, "field 'tv_os_address'", TextView.class);
    target.tv_os_zip_code = Utils.findRequiredViewAsType(source, R.id.tv_os_zip_code, "field 'tv_os_zip_code'", TextView.class);
    target.tv_os_country = Utils.findRequiredViewAsType(source, R.id.tv_os_country, "field 'tv_os_country'", TextView.class);
    target.tv_os_phone_cub = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_cub, "field 'tv_os_phone_cub'", TextView.class);
    target.tv_os_phone_cub1 = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_cub1, "field 'tv_os_phone_cub1'", TextView.class);
    target.tv_os_phone_ton = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_ton, "field 'tv_os_phone_ton'", TextView.class);
    target.tv_os_phone_ton1 = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_ton1, "field 'tv_os_phone_ton1'", TextView.class);
    target.tv_os_phone_dollor = Utils.findRequiredViewAsType(source, R.id.tv_os_phone_dollor, "field 'tv_os_phone_dollor'", TextView.class);
    // One lookup serves both the field and the click handler; castView then applies the
    // RelativeLayout type check on its own.
    view = Utils.findRequiredView(source, R.id.rl_os_address_info, "field 'rl_os_address_info' and method 'onSelectLogisticService'");
    target.rl_os_address_info = Utils.castView(view, R.id.rl_os_address_info, "field 'rl_os_address_info'", RelativeLayout.class);
    rlOsAddressInfoView = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap calls onSelectLogisticService once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLogisticService();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_os_address_info_sub, "field 'rl_os_address_info_sub' and method 'onSelectPickupWays'");
    target.rl_os_address_info_sub = Utils.castView(view, R.id.rl_os_address_info_sub, "field 'rl_os_address_info_sub'", RelativeLayout.class);
    rlOsAddressInfoSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPickupWays();
      }
    });
    target.rl_sls_sub = Utils.findRequiredViewAsType(source, R.id.rl_sls_sub, "field 'rl_sls_sub'", RelativeLayout.class);
    // This view is only a click target; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_supplier_logistics_pickup_save, "method 'onSave'");
    tvSupplierLogisticsPickupSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    ivTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderLogisticPickupSelectionPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above sees null if unbind is ever
    // called again.
    this.target = null;

    // After this the activity's view fields are null, so any code that touches them after unbind
    // gets a NullPointerException.
    target.mTvTitleName = null;
    target.rl_sls = null;
    target.sls_ = null;
    target.tv_os_address_ = null;
    target.tv_os_country_ = null;
    target.tv_os_phone_ = null;
    target.tv_os_name = null;
    target.tv_os_phone = null;
    target.tv_os_address = null;
    target.tv_os_zip_code = null;
    target.tv_os_country = null;
    target.tv_os_phone_cub = null;
    target.tv_os_phone_cub1 = null;
    target.tv_os_phone_ton = null;
    target.tv_os_phone_ton1 = null;
    target.tv_os_phone_dollor = null;
    target.rl_os_address_info = null;
    target.rl_os_address_info_sub = null;
    target.rl_sls_sub = null;

    // Removing the listeners drops the anonymous listeners, which hold the final target reference
    // captured in the constructor.
    rlOsAddressInfoView.setOnClickListener(null);
    rlOsAddressInfoView = null;
    rlOsAddressInfoSubView.setOnClickListener(null);
    rlOsAddressInfoSubView = null;
    tvSupplierLogisticsPickupSaveView.setOnClickListener(null);
    tvSupplierLogisticsPickupSaveView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
