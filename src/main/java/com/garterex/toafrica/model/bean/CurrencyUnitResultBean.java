package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

/**
 * Currency unit dictionary result.
 */
public class CurrencyUnitResultBean extends MultiResultBean<CurrencyUnitBean> {
}
