/*
 * Binds and releases the two views of a TabCategoryListAdapter.ViewHolder in the ButterKnife
 * style. The constructor looks up each required view by id and assigns it to the holder. unbind
 * clears those fields and works only once.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterex.toafrica.R;

public class TabCategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TabCategoryListAdapter.ViewHolder target;

    public TabCategoryListAdapter$ViewHolder_ViewBinding(TabCategoryListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_category_name, "field 'mTvTabTitle'", TextView.class);
        target.mIvTabSelected = Utils.findRequiredViewAsType(source, R.id.iv_tab_category_selected, "field 'mIvTabSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        TabCategoryListAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTabTitle = null;
        target.mIvTabSelected = null;
    }
}
