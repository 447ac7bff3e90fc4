package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

/**
 * Trade term dictionary result.
 */
public class ShipTermsTypeResultBean extends MultiResultBean<ShipTermsTypeBean> {
}
