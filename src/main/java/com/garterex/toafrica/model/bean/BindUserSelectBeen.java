package com.garterex.toafrica.model.bean;

/**
 * One account bound to an outside (QQ / WeChat) login, as listed by /userBind/listAll. Callers
 * only test whether the list is empty, so no field is read.
 */
public class BindUserSelectBeen {
}
