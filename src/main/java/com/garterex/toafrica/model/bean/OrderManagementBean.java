/*
 * Holds per-status order counts for an order overview, such as the total, awaiting payment,
 * shipping, completed, cancelled and refunded counts, plus a message count. Each count is an int
 * that starts at 0 and is stored and returned unchanged. Nothing checks that the per-status counts
 * add up to the total.
 */
package com.garterex.toafrica.model.bean;

public class OrderManagementBean {

    /*全部订单数*/
    int totalNum;
    /*待付款订单数*/
    int paymentNum;
    /*待接单件数*/
    int cartNum;
    /*待发货件数*/
    int prepareNum;
    /*待收货件数*/
    int shipNum;
    /*已完成件数*/
    int completeNum;
    /*已取消件数*/
    int cancelNum;
    /*已退款件数*/
    int refundNum;
    /**
     * Unlike the other counts it has no label here; like them it is package-private, so classes in
     * the same package can read and write it directly without its getter and setter.
     */
    int messageNum;

    public int getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(int cancelNum) {
        this.cancelNum = cancelNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    /**
     * Returns the stored count unchanged, or 0 when it was never set.
     */
    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(int paymentNum) {
        this.paymentNum = paymentNum;
    }

    public int getPrepareNum() {
        return prepareNum;
    }

    public void setPrepareNum(int prepareNum) {
        this.prepareNum = prepareNum;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public int getShipNum() {
        return shipNum;
    }

    public void setShipNum(int shipNum) {
        this.shipNum = shipNum;
    }

    /**
     * The total is held independently and is not derived from the per-status counts in this class.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

}
