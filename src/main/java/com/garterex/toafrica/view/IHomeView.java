/*
 * Fragment view contract that receives an unread mail count as an int.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IHomeView extends IFragmentView {
    void saveUnreadMailNumData(int unreadMailNum);
}
