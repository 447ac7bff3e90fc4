/*
 * Empty model type that only inherits BaseModel's behaviour and adds no requests or state.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class SupplierOrderLogisticPickupSelectionModel extends BaseModel {
}
