/*
 * Empty marker contract; a user fragment view adds nothing to IFragmentView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IUserView extends IFragmentView {
}
