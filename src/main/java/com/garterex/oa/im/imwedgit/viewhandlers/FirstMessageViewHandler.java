/*
 * Gives the chat adapter a fixed row view: the layout is inflated once in the constructor and
 * returned as is by getView, and because the bind, rebind and destroy callbacks are empty, the
 * message being shown never changes what this view displays.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.rim.sdk.R;

public class FirstMessageViewHandler implements MessageViewHandler {

    private ChatMessageAdapter adapter;

    private View convertView;

    public FirstMessageViewHandler(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        convertView = adapter.getActivity().getLayoutInflater().inflate(R.layout.extend_task_firstmsg, null);
    }

    @Override
    public View getView() {
        return convertView;
    }


    @Override
    public void bindMessage(final ImMessage message, int position,
                            ChatMessageAdapter adapter) {}

    @Override
    public void rebindMessage(ImMessage message, int position,
                              ChatMessageAdapter adapter) {}

    @Override
    public void destroy() {}
}
