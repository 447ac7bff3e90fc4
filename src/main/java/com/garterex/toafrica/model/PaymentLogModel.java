package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseModel;

/**
 * Model of the payment log screen, which loads nothing yet.
 */
public class PaymentLogModel extends BaseModel {
}
