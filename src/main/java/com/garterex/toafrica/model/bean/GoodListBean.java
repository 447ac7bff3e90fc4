package com.garterex.toafrica.model.bean;

/**
 * One goods name of a buy intention list (ParseMultiGoodListBean). No caller reads a field.
 */
public class GoodListBean {
}
