/*
 * Contract between RecentChatAdapter and a row view: the adapter keeps the handler in the view's
 * tag and rebinds it by position.
 */
package com.garterex.oa.im.recentchat;

import android.view.View;

/**
 * The view of one recent chat row; a handler is reused for other positions of the same kind.
 */
public interface RecentChatViewHandler {

	/** Shows the row at this position of the adapter's list. */
	void bindInfo(int position);

	View getView();

	/** Releases listeners when the list goes away. */
	void destroy();
}
