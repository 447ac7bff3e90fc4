package com.garterex.oa.interfaces;

/**
 * Marker for classes of the OA/IM module.
 */
public interface IOaInterface {
}
