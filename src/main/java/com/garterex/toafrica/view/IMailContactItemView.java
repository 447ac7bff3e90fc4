/*
 * Fragment view contract for a mail item screen that receives a URL prefix and an unread count,
 * plus three separate detail updates for inbox, in-and-out box and outbox, all taking
 * MailContactBoxListItemBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

public interface IMailContactItemView extends IFragmentView {
    void setUrlPrefix(String urlPrefix);

    void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean mMessageDetailBean);

    void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean mMessageDetailBean);

    void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean mMessageDetailBean);

    void saveUnreadMailNumData(int unreadMailNum);
}
