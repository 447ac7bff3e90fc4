/*
 * Result bean holding a property map. The ArrayMap is raw, so keys and values come back as Object
 * and callers must cast them.
 */
package com.garterex.toafrica.model.bean;

import androidx.collection.ArrayMap;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * 解析获取到的属性表
 */
public class ParseAttrBean extends BaseResultBean {

    private ArrayMap propertyMap;

    public ArrayMap getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(ArrayMap propertyMap) {
        this.propertyMap = propertyMap;
    }
}
