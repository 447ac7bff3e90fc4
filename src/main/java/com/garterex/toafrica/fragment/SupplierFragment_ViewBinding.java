/*
 * Connects the layout's views to SupplierFragment. The constructor looks up each required view in
 * the inflated root, stores it in the matching fragment field and installs debouncing click
 * listeners that call the fragment's handler methods. Views that only carry a click handler are
 * kept in this object's own fields so unbind can remove their listeners later. unbind clears every
 * fragment field and listener and drops the target, so it works once; a second call throws
 * IllegalStateException.
 */
package com.garterex.toafrica.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierFragment_ViewBinding implements Unbinder {
  private SupplierFragment target;

  private View view2131298458;//切换页面

  private View view2131297394;//设置

  private View view2131298093;//供应商订单

  private View view2131298091;//产品

  private View view2131298934;//注册

  private View view2131298931;//登录

  private View view2131298092;

  private View view2131298090;

  private View view2131298074;

  private View view2131298043;

  /**
   * Utils.findRequiredView fails with an exception naming the quoted field and method when an id
   * is missing from source, so the layout must contain every id used here. castView checks the
   * found view against the field's type.
   */
  public SupplierFragment_ViewBinding(final SupplierFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, then reused for the cast,
    // the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_page, "field 'mTvChangePage' and method 'switchToBuyerCenterPage'");
    target.mTvChangePage = Utils.castView(view, R.id.tv_change_page, "field 'mTvChangePage'", TextView.class);
    view2131298458 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first click's reset
    // is processed on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToBuyerCenterPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'toSettingPage'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettingPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_received_order, "field 'mRlReceivedOrder' and method 'toReceivedOrder'");
    target.mRlReceivedOrder = Utils.castView(view, R.id.rl_to_received_order, "field 'mRlReceivedOrder'", RelativeLayout.class);
    view2131298093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReceivedOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_my_product, "field 'mRlMyProduct' and method 'toMyProduct'");
    target.mRlMyProduct = Utils.castView(view, R.id.rl_to_my_product, "field 'mRlMyProduct'", RelativeLayout.class);
    view2131298091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyProduct();
      }
    });
    // These views have no click handler, so they are only looked up and cast by type, and no
    // reference is saved here.
    target.mRlEntryViewBeforeLogin = Utils.findRequiredViewAsType(source, R.id.rl_supplier_info_before_login, "field 'mRlEntryViewBeforeLogin'", RelativeLayout.class);
    target.mTvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'mTvSupplierName'", TextView.class);
    target.mTvSupplierVertifiedText = Utils.findRequiredViewAsType(source, R.id.tv_supplier_vertified_text, "field 'mTvSupplierVertifiedText'", TextView.class);
    target.mTvSupplierVertifiedLogo = Utils.findRequiredViewAsType(source, R.id.iv_supplier_vertified_logo, "field 'mTvSupplierVertifiedLogo'", ImageView.class);
    target.mIvSupplierLogo = Utils.findRequiredViewAsType(source, R.id.iv_supplier_logo_after_login, "field 'mIvSupplierLogo'", ImageView.class);
    target.mRlSupplierInfoAfterLogin = Utils.findRequiredViewAsType(source, R.id.rl_supplier_info_after_login, "field 'mRlSupplierInfoAfterLogin'", RelativeLayout.class);
    target.mIvSupplierLogoBeforeLogin = Utils.findRequiredViewAsType(source, R.id.iv_supplier_logo, "field 'mIvSupplierLogoBeforeLogin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_supplier_register, "field 'mTvSupplierRegister' and method 'onRegister'");
    target.mTvSupplierRegister = Utils.castView(view, R.id.tv_supplier_register, "field 'mTvSupplierRegister'", TextView.class);
    view2131298934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supplier_login, "field 'mTvSupplierLogin' and method 'onLogin'");
    target.mTvSupplierLogin = Utils.castView(view, R.id.tv_supplier_login, "field 'mTvSupplierLogin'", TextView.class);
    view2131298931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    // The quotation, buying source, subscription and favorites rows have no field on the fragment.
    // Their view is kept only here, for unbind.
    view = Utils.findRequiredView(source, R.id.rl_to_published_quotation, "method 'toPublishedQuotation'");
    view2131298092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublishedQuotation();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_buying_source, "method 'toBuySource'");
    view2131298090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuySource();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subscribe_manage, "method 'toSubscription'");
    view2131298074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSubscription();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_favorite_supplier, "method 'toFavorites'");
    view2131298043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFavorites();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierFragment target = this.target;
    // A null target means unbind already ran; this check turns a repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    // After this, fragment code that touches these fields gets null and would throw
    // NullPointerException on use.
    target.mTvChangePage = null;
    target.mIvSetting = null;
    target.mRlReceivedOrder = null;
    target.mRlMyProduct = null;
    target.mRlEntryViewBeforeLogin = null;
    target.mTvSupplierName = null;
    target.mTvSupplierVertifiedText = null;
    target.mTvSupplierVertifiedLogo = null;
    target.mIvSupplierLogo = null;
    target.mRlSupplierInfoAfterLogin = null;
    target.mIvSupplierLogoBeforeLogin = null;
    target.mTvSupplierRegister = null;
    target.mTvSupplierLogin = null;

    // Removing each listener stops clicks on a view that is still alive from calling into the
    // fragment. Nulling the saved reference lets the view be collected.
    view2131298458.setOnClickListener(null);
    view2131298458 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131298093.setOnClickListener(null);
    view2131298093 = null;
    view2131298091.setOnClickListener(null);
    view2131298091 = null;
    view2131298934.setOnClickListener(null);
    view2131298934 = null;
    view2131298931.setOnClickListener(null);
    view2131298931 = null;
    view2131298092.setOnClickListener(null);
    view2131298092 = null;
    view2131298090.setOnClickListener(null);
    view2131298090 = null;
    view2131298074.setOnClickListener(null);
    view2131298074 = null;
    view2131298043.setOnClickListener(null);
    view2131298043 = null;
  }
}
