package com.garterex.oa.im.imenum;

/**
 * Marker for screens that handle typed IM messages; the callers use no members of it.
 */
public interface MsgTypes {
}
