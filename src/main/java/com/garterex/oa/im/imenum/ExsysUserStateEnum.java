package com.garterex.oa.im.imenum;

/**
 * Account state of an OA user (ExsysUser.state). No caller names a constant, so none are
 * declared.
 */
public enum ExsysUserStateEnum {
}
