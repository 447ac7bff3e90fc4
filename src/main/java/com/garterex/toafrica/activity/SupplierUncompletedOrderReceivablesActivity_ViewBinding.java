/*
 * Binds the receivables screen's back icon, title text and list view to the activity's fields, and
 * sends debounced back-icon taps to onBack. The single-argument constructor searches from the
 * window's decor view, so the layout must be set before binding. unbind nulls the three fields,
 * detaches the back listener and may run only once.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class SupplierUncompletedOrderReceivablesActivity_ViewBinding implements Unbinder {
  private SupplierUncompletedOrderReceivablesActivity target;

  private View backView;

  public SupplierUncompletedOrderReceivablesActivity_ViewBinding(
      SupplierUncompletedOrderReceivablesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierUncompletedOrderReceivablesActivity_ViewBinding(
      final SupplierUncompletedOrderReceivablesActivity target, View source) {
    this.target = target;

    // The back icon needs one lookup for both the field and the click, and the description names
    // both so a missing id reports either use.
    View view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'mIvBack' and method 'onBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_title_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitle'", TextView.class);
    target.mLvReceivables = Utils.findRequiredViewAsType(source, R.id.lv_recevables_list, "field 'mLvReceivables'", ListView.class);
  }

  @Override
  public void unbind() {
    SupplierUncompletedOrderReceivablesActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLvReceivables = null;

    // Detaching the listener releases the activity reference that the anonymous listener captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
