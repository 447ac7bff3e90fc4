package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

/**
 * Quantity unit dictionary result.
 */
public class QuantityUnitResultBean extends MultiResultBean<QuantityUnitBean> {
}
