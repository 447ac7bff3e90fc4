package com.garterex.toafrica.framework.util;

/**
 * The framework name for the MD5 helper. It adds nothing: MD5(String) and getHashCode(Object) are
 * those of com.garterex.oa.util.MD5Util (32 upper-case hex digits), so both names share one
 * implementation.
 */
public class MD5Util extends com.garterex.oa.util.MD5Util {
}
