/*
 * Connects the product edit activity to its layout. It fills the title, the two total fields, the
 * product container and the list view fields from the view tree. It also sends clicks on the save
 * and back views to onSave and onBack through debouncing listeners. unbind clears those fields and
 * listeners and may run only once.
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
import com.garterex.toafrica.framework.view.MyListView;

public class SupplierOrderProductEditPageActivity_ViewBinding implements Unbinder {
  private SupplierOrderProductEditPageActivity target;

  /**
   * Views held only so unbind can remove their click listeners.
   */
  private View view2131298837;

  private View view2131297423;

  public SupplierOrderProductEditPageActivity_ViewBinding(
      SupplierOrderProductEditPageActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderProductEditPageActivity_ViewBinding(
      final SupplierOrderProductEditPageActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mEtProductPrice = Utils.findRequiredViewAsType(source, R.id.et_total_product_price, "field 'mEtProductPrice'", EditText.class);
    target.mEtProductFee = Utils.findRequiredViewAsType(source, R.id.et_total_product_fee, "field 'mEtProductFee'", EditText.class);
    target.mLlEditProducts = Utils.findRequiredViewAsType(source, R.id.ll_supplier_order_products, "field 'mLlEditProducts'", LinearLayout.class);
    // Each required lookup throws if the id is absent or the view is not of the given class.
    target.mLvEditProducts = Utils.findRequiredViewAsType(source, R.id.lv_supplier_order_products, "field 'mLvEditProducts'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_products_edit_save, "method 'onSave'");
    view2131298837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onBack'");
    view2131297423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierOrderProductEditPageActivity target = this.target;
    // target is set to null just below, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleName = null;
    target.mEtProductPrice = null;
    target.mEtProductFee = null;
    target.mLlEditProducts = null;
    target.mLvEditProducts = null;

    view2131298837.setOnClickListener(null);
    view2131298837 = null;
    view2131297423.setOnClickListener(null);
    view2131297423 = null;
  }
}
