package com.garterex.toafrica.fragment;

/**
 * 订单管理已完成页面
 */
public class OrderMGCompleteListFragment {
}
