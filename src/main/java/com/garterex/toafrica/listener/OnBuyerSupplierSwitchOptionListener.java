/*
 * Callbacks a top title bar calls to switch among the buying-source, buyer-centre and
 * supplier-centre fragments.
 */
package com.garterex.toafrica.listener;

/**
 * 买家中心和供应商中心 的顶部标题选择接口
 */
public interface OnBuyerSupplierSwitchOptionListener {
    void switchToBuyingSourceFragment();//切换到采购源

    void switchToBuyerFragment();//切换到买家中心

    void switchToSupplierFragment();//切换到供应商中心
}
