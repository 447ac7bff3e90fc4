/*
 * Declaration order is the wire code, so reordering these constants changes how bytes decode.
 */
package com.garterex.im.protocol.packet;

/**
 * Kind of a group, encoded as its ordinal byte: D discussion group, E enterprise (company) group,
 * P personal group.
 */
public enum GroupType {
	D, E, P
}
