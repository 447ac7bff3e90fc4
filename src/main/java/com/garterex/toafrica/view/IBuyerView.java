/*
 * Buyer tab contract that receives the unread mail count and the cart count as ints.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyerView extends IFragmentView {
    public void updateUnreadMailNumData(int count);
    public void getCartCountSharedpreference(int cartCount);
}
