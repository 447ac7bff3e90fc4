/*
 * Empty fragment view contract that adds no methods to IFragmentView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IMarketTitleInfo extends IFragmentView {
}
