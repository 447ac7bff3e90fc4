/*
 * Marker extension with an empty body: encode and decode touch no bytes, so the buffer position is
 * unchanged and only the extension's presence carries meaning.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

/**
 * Extension 3: marks an {@link com.garterex.im.protocol.packet.AuthenticateFailed} for an account
 * that has not been activated yet. It has no content; its presence is the information.
 */
public class AccountNotActivateExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	@Override
	public void encode(PacketBuffer buffer) {
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
	}
}
