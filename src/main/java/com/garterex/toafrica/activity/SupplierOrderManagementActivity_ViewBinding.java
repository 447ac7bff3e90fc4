/*
 * Binds the order-management activity's tab group, "more" icon and title, and routes clicks on the
 * "more" icon to onDisplayPopup and on the back icon to onNavigationBack. unbind nulls the three
 * fields, removes both listeners and throws IllegalStateException if called twice.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.CustomTabGroup;

public class SupplierOrderManagementActivity_ViewBinding implements Unbinder {
  private SupplierOrderManagementActivity target;

  /**
   * Kept so unbind can remove the listeners; the back icon has no activity field, so this is its
   * only reference.
   */
  private View ivOrderMoreView;
  private View ivTitleBackView;

  public SupplierOrderManagementActivity_ViewBinding(SupplierOrderManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderManagementActivity_ViewBinding(final SupplierOrderManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTgOrderTabGroup = Utils.findRequiredViewAsType(source, R.id.tg_order_tabs, "field 'mTgOrderTabGroup'", CustomTabGroup.class);
    // One lookup serves both the mIvMore field and the onDisplayPopup click; the description names
    // both for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_order_more, "field 'mIvMore' and method 'onDisplayPopup'");
    target.mIvMore = Utils.castView(view, R.id.iv_order_more, "field 'mIvMore'", ImageView.class);
    ivOrderMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayPopup();
      }
    });
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onNavigationBack'");
    ivTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationBack();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the guard above instead of nulling
    // fields twice.
    this.target = null;

    target.mTgOrderTabGroup = null;
    target.mIvMore = null;
    target.mTvTitleName = null;

    ivOrderMoreView.setOnClickListener(null);
    ivOrderMoreView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
