/*
 * Fragment view contract that is filled from a MailContactReplayPostBean and answers
 * getReplyPostData with a boolean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

public interface IMailContactReplyView extends IFragmentView {
    void initViewData(MailContactReplayPostBean replyData);

    boolean getReplyPostData();
}
