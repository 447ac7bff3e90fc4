/*
 * Fragment view contract for sending a reply, with a success callback carrying BaseResultBean and
 * a failure callback carrying a message and the IOException.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.io.IOException;

public interface IMailContactItemDetailReplyView extends IFragmentView {


    boolean getReplyPostData();

    void notifyGridView();

    void postReplyData();

    void onPostReplySuccess(BaseResultBean bean);
    void onPostReplyFailed(String message, IOException e);
}
