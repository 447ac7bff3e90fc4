/*
 * Carries one page of orders as a list of OrderListBean. Each order holds its own list of
 * OrderItemListBean goods lines, so data runs from page to order to line. It extends
 * BaseResultBean, so that base's result fields come along. PageBean adds no members to PageInfo.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;

import java.util.List;

/**
 * A page of the buyer's orders.
 */
public class BuyerListSumBean extends BaseResultBean {

    /**
     * Null until set, and the getter returns the stored list itself.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order with its goods lines.
     */
    public static class OrderListBean {

        /**
         * The order id is a primitive int and reads as 0 when unset.
         */
        private int id;
        private String orderCode;
        /**
         * The supplier id is kept as a String here, while the order id and the ids in the other
         * beans are numbers.
         */
        private String supplierUserId;
        private String supplierUserName;
        /**
         * Order amounts are strings while goodsPrice on each line is a double, so comparing the
         * lines with this total needs a parse first.
         */
        private String orderTotalAmount;
        private String freightFee;
        /**
         * Both statuses are raw strings with no meaning given to their values here.
         */
        private String orderStatus;
        private String paymentStatus;
        /**
         * Null until set; no total is worked out from these lines.
         */
        private List<OrderItemListBean> orderItemList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSupplierUserId() {
            return supplierUserId;
        }

        public void setSupplierUserId(String supplierUserId) {
            this.supplierUserId = supplierUserId;
        }

        public String getSupplierUserName() {
            return supplierUserName;
        }

        public void setSupplierUserName(String supplierUserName) {
            this.supplierUserName = supplierUserName;
        }

        public String getOrderTotalAmount() {
            return orderTotalAmount;
        }

        public void setOrderTotalAmount(String orderTotalAmount) {
            this.orderTotalAmount = orderTotalAmount;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public List<OrderItemListBean> getOrderItemList() {
            return orderItemList;
        }

        public void setOrderItemList(List<OrderItemListBean> orderItemList) {
            this.orderItemList = orderItemList;
        }

        /**
         * One goods line.
         */
        public static class OrderItemListBean {

            private String goodsName;
            private String goodsImg;
            /**
             * Primitive double that reads as 0.0 when unset; no line total is stored.
             */
            private double goodsPrice;
            /**
             * Primitive int, so a line with no quantity reads as 0.
             */
            private int quantity;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(double goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }
        }
    }

    /**
     * Paging of the order list.
     */
    public static class PageBean extends PageInfo {
    }
}
