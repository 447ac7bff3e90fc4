/*
 * Picks a row template for a chat message. The first template whose accept returns true wins, so
 * array order sets priority, and its index doubles as the list view type.
 */
package com.garterex.oa.im.imwedgit;

import com.garterex.oa.im.improvider.ImMessage;

public class MessageViewTemplateList {
    private MessageViewTemplate[] templates;

    public MessageViewTemplateList(MessageViewTemplate[] templates) {
        this.templates = templates;
    }

    //总共有几种类型view
    public int getViewTypeCount() {
        return templates.length;
    }

    //当前信息是哪一类的view
    public int getItemViewType(ImMessage msg, int position, ChatMessageAdapter adapter) {
        for (int i = 0; i < templates.length; i++) {
            if (templates[i].accept(msg, position, adapter))
                return i;
        }

        // A result of -1 means no template accepted the message; getItemViewTemplate turns it into
        // null.
        return -1;
    }

    public MessageViewTemplate getItemViewTemplate(ImMessage msg, int position, ChatMessageAdapter adapter) {
        int templateIndex = getItemViewType(msg, position, adapter);
        if (templateIndex == -1)
            return null;
        return templates[templateIndex];
    }
}
