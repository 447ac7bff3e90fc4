/*
 * Connects the view fields of the product-edit row holder to views in its inflated layout by
 * resource id, and clears them again. The constructor fills each field from the source view, and
 * any missing or wrongly typed view is an error. unbind nulls the held target and every field, and
 * may run only once.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierEditProductListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks the binding as cleared.
   */
  private SupplierEditProductListAdapter.ViewHolder target;

  public SupplierEditProductListAdapter$ViewHolder_ViewBinding(
      SupplierEditProductListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mIvProductImage = Utils.findRequiredViewAsType(source, R.id.iv_order_item_image, "field 'mIvProductImage'", ImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_order_product_name, "field 'mTvProductName'", TextView.class);
    target.mEtProductFobPrice = Utils.findRequiredViewAsType(source, R.id.et_order_product_edit_fob_price, "field 'mEtProductFobPrice'", EditText.class);
    target.mEtProductQuantity = Utils.findRequiredViewAsType(source, R.id.et_order_product_edit_fob_quantity, "field 'mEtProductQuantity'", EditText.class);
    target.mEtProductWeight = Utils.findRequiredViewAsType(source, R.id.et_order_product_edit_fob_weight, "field 'mEtProductWeight'", EditText.class);
    target.mEtProductVolume = Utils.findRequiredViewAsType(source, R.id.et_order_product_edit_fob_volume, "field 'mEtProductVolume'", EditText.class);
    target.mTvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'mTvQuantity'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierEditProductListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mIvProductImage = null;
    target.mTvProductName = null;
    target.mEtProductFobPrice = null;
    target.mEtProductQuantity = null;
    target.mEtProductWeight = null;
    target.mEtProductVolume = null;
    target.mTvQuantity = null;
  }
}
