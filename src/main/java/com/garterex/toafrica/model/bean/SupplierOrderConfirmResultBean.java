package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * Result of an order confirmation; only the code and message are used.
 */
public class SupplierOrderConfirmResultBean extends BaseResultBean {
}
