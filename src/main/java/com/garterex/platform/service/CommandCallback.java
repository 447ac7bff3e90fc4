/*
 * Callback interface for the reply Command to a sent command.
 */
package com.garterex.platform.service;

import com.garterex.im.protocol.packet.Command;

/**
 * Receives the reply of a Command call (on the UI thread).
 */
public interface CommandCallback {

	void onResult(Command command);
}
