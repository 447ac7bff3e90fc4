/*
 * Wires a SubViewHolder's five product-row views from an inflated row layout and later clears
 * them. The constructor looks each view up by id and casts it, failing if any is absent or of the
 * wrong type, and unbind nulls the references and may run only once per binding.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierOrderListAdapter$SubViewHolder_ViewBinding implements Unbinder {
  private SupplierOrderListAdapter.SubViewHolder target;

  public SupplierOrderListAdapter$SubViewHolder_ViewBinding(SupplierOrderListAdapter.SubViewHolder target,
      View source) {
    this.target = target;

    // The quoted description is used only in the failure message when the id is missing or the
    // view has another type.
    target.mIvGoodImage = Utils.findRequiredViewAsType(source, R.id.iv_order_item_image, "field 'mIvGoodImage'", ImageView.class);
    target.mTvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_order_item_name, "field 'mTvGoodName'", TextView.class);
    target.mTvFobPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_fob_price, "field 'mTvFobPrice'", TextView.class);
    target.mTvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'mTvQuantity'", TextView.class);
    target.mTvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_item_price, "field 'mTvGoodPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierOrderListAdapter.SubViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodImage = null;
    target.mTvGoodName = null;
    target.mTvFobPrice = null;
    target.mTvQuantity = null;
    target.mTvGoodPrice = null;
  }
}
