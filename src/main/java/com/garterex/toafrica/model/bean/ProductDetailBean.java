package com.garterex.toafrica.model.bean;

/**
 * Data of ParseSingleProductDetailBean. The product detail screen reads the raw JSON instead, so
 * no field is read.
 */
public class ProductDetailBean {
}
